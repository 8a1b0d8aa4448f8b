/*
 * Pairs a stored value with the text a list shows for it: toString returns the text, and equals
 * compares the stored value either with another item's stored value or directly with a bare value.
 */
package com.vellelia.yes.dev.fxext;

public class ListItem  {
	private Object value = null;
	private String text = "";

	public ListItem(Object value, String text) {
		this.value = value;
		this.text = text;
	}

	public ListItem() {

	}

	public void setValue(String value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof ListItem) {
			result = value.equals(((ListItem) obj).getValue());
		} else {
			result = value.equals(obj);
		}
		return result;
	}

}
