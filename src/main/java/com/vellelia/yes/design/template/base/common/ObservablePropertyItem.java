/*
 * Holds one keyed value in a JavaFX object property. The ValueChangeListener attached after the
 * first set forwards later real changes to changeListener as KeyData; setting an equal value
 * reports nothing, and neither does swapping null for an empty string.
 */
package com.vellelia.yes.design.template.base.common;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

public class ObservablePropertyItem {
	private String key = "";
	/**
	 * Package-private because ValueChangeListener reads it directly; while it is null, changes go
	 * unreported.
	 */
	IChangeListener changeListener = null;
	private ObjectProperty<Object> valueProperty = new SimpleObjectProperty<Object>();

	public ObservablePropertyItem(String key, Object value) {
		this.key = key;
		valueProperty.set(value);
		valueProperty.addListener(new ValueChangeListener(this, key));
	}

	public String getKey() {
		return this.key;
	}

	public void setValue(Object value) {
		valueProperty.set(value);
	}

	public Object getValue() {
		return valueProperty.get();
	}

	public void setChangeListener(IChangeListener changed) {
		changeListener = changed;
	}
}
