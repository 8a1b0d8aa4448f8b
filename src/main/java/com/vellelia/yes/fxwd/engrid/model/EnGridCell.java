package com.vellelia.yes.fxwd.engrid.model;

/**
 * One cell of the grid model: its value and the text shown for it.
 */
public class EnGridCell {
	/**
	 * Value and text are set separately, and nothing here keeps them in step.
	 */
	private Object value = null;
	private String text = null;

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
}
