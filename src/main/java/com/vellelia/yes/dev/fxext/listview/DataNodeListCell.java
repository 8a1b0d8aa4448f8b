/*
 * Holds a DataNode cell value in a JavaFX object property, initially null, readable as the node
 * itself or as the property for binding.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class DataNodeListCell extends ListCell {
	
	private ObjectProperty<DataNode> value = null;
	
	public DataNodeListCell() {
		this.value = new SimpleObjectProperty<DataNode>(null);
	}
	
	@Override
	public void setPropertyValue(Object value) {
		// Null clears the node; a non-DataNode argument throws ClassCastException.
		this.value.setValue((DataNode) value);
	}

	@Override
	public Object getValue() {
		return this.value == null  ? null : this.value.getValue();
	}

	@Override
	public Object getPropertyValue() {
		return this.value;
	}

}
