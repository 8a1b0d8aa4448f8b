package com.vellelia.yes.design.template.base.grid.struct;

/**
 * 列表项: a value (of any type; saved as a string) and the text shown for it.
 */
public class BaseListItem {

	/**
	 * The value is of any type; toString shows text, not value, and text may be null.
	 */
	private Object value = null;

	private String text = null;

	public BaseListItem(Object value, String text) {
		this.value = value;
		this.text = text;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
