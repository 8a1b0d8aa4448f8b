/*
 * Value-and-label pair for combo boxes. toString gives the text, so the text is what the list
 * shows. Equality looks only at the value, compared with another item's value or with a bare
 * value.
 */
package com.vellelia.yes.design.basis.fxext;

public class ComboItem<T> {
	/**
	 * Null until it is set. equals calls a method on it, so give an item a value before comparing
	 * it.
	 */
	private T value = null;
	private String text = "";

	public ComboItem(T value, String text) {
		this.value = value;
		this.text = text;
	}

	public ComboItem() {

	}

	public void setValue(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	// 覆盖基类的方法
	@Override
	public String toString() {
		return text;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof ComboItem) {
			result = value.equals(((ComboItem<?>) obj).getValue());
		} else {
			result = value.equals(obj);
		}
		return result;
	}

}
