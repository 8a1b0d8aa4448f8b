/*
 * Row model for the permission tree table: a label and a value in string properties, plus one
 * check box per row.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.CheckBox;

/**
 * 树表格的model
 */
final class OptPermItem {
	
	SimpleStringProperty labelProperty = null;
	SimpleStringProperty valueProperty = null;
	
	SimpleBooleanProperty checkedProperty = null;
	CheckBox checkBox = null;
	
	public OptPermItem(String label, String value) {
		labelProperty = new SimpleStringProperty(label);
		valueProperty = new SimpleStringProperty(value);
		
		checkedProperty = new SimpleBooleanProperty();
		checkBox = new CheckBox();
		// The binding makes checkedProperty follow the check box. It can't be set directly, so to
		// change the row's state you select or clear the check box.
		checkedProperty.bind(checkBox.selectedProperty());
	}
}
