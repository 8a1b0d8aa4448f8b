package com.vellelia.yes.dev.fxext;

/**
 * Pairs a stored value with display text; equality compares only the value, so an item also equals
 * a bare value matching it. An item with a null value equals only another item whose value is null.
 */
public class ComboItem {
	private Object value = null;
	private String text = "";

	public ComboItem(Object value, String text) {
		this.value = value;
		this.text = text;
	}

	public ComboItem() {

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

	// 覆盖基类的方法
	@Override
	public String toString() {
		return text;
	}

	/**
	 * Matches either another ComboItem by value or a raw value directly; hashCode is not
	 * overridden to agree.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof ComboItem) {
			Object other = ((ComboItem) obj).getValue();
			result = value == null ? other == null : value.equals(other);
		} else {
			result = value != null && value.equals(obj);
		}
		return result;
	}

}
