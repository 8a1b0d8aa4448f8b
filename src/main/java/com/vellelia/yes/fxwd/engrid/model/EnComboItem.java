package com.vellelia.yes.fxwd.engrid.model;

/**
 * An item of a grid combo box: the value stored in the cell and the text shown for it.
 */
public class EnComboItem {
	private Object value = null;
	private String text = null;

	public EnComboItem(Object value, String text) {
		this.value = value;
		this.text = text;
	}

	public Object getValue() {
		return value;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		// A combo box shows this text for the item, so a null text shows as null.
		return text;
	}
}
