package com.vellelia.yes.design.template.base.grid.struct;

/**
 * One property change passed to change listeners: the property key and its new value.
 */
public class KeyData {

	/**
	 * Both fields are set only by the constructor.
	 */
	private String key = null;

	private Object data = null;

	public KeyData(String key, Object data) {
		this.key = key;
		this.data = data;
	}

	public String getKey() {
		return key;
	}

	public Object getData() {
		return data;
	}
}
