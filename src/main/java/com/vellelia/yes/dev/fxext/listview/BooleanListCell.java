/*
 * Keeps a boolean cell value in a JavaFX property that starts at false, readable as a plain value
 * or as the property itself for binding.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

public class BooleanListCell extends ListCell {
	
	private BooleanProperty value = null;
	
	public BooleanListCell() {
		this.value = new SimpleBooleanProperty(false);
	}

	@Override
	public void setPropertyValue(Object value) {
		// A non-Boolean argument throws ClassCastException.
		this.value.setValue((Boolean) value);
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
