package com.vellelia.yigo.taskflow.model;

/**
 * Definition of an input parameter of the tasks: its key, its type
 * (com.vellelia.yes.meta.persist.dom.taskflow.ParaType: 1 constant, 2 formula) and its value text.
 */
public class InputParaDef {

	private String key = null;

	private int type = 0;

	private String value = null;

	/**
	 * value is text in both cases: the constant itself, or the formula.
	 */
	public InputParaDef(String key, int type, String value) {
		this.key = key;
		this.type = type;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
