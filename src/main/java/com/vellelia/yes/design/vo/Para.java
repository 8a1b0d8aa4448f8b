package com.vellelia.yes.design.vo;

/**
 * One parameter of a function the web designer offers in its formula editor.
 */
public class Para {

	private String key;

	private String type;

	private String desc;

	/**
	 * Kept as a string, so whatever text the designer sends is stored as it is.
	 */
	private String optional;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getOptional() {
		return optional;
	}

	public void setOptional(String optional) {
		this.optional = optional;
	}
}
