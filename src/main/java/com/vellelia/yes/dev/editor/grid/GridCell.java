package com.vellelia.yes.dev.editor.grid;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * One cell of a GridRow; its value is shown by the GridColumn of the same index.
 */
public class GridCell {
	private final StringProperty value = new SimpleStringProperty();

	public GridCell() {
	}

	public String getValue() {
		return value.get();
	}

	public void setValue(String value) {
		this.value.set(value);
	}

	public StringProperty valueProperty() {
		return value;
	}
}
