/*
 * Holds one key and value pair as a mutable bean; the no-argument constructor leaves both null
 * until the setters fill them.
 */
package com.vellelia.yigo.struct.usrpara;

/**
 * One named parameter value of a Paras set.
 */
public class Para {

	private String key = null;

	private Object value = null;

	public Para() {
	}

	public Para(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
