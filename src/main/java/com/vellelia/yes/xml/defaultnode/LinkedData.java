package com.vellelia.yes.xml.defaultnode;

/**
 * One attribute name in a DefaultNode's ordered list; DefaultNode links the neighbours.
 */
public class LinkedData {
	/**
	 * Public so DefaultNode relinks them directly; both start null.
	 */
	public LinkedData previous = null;

	public LinkedData next = null;

	private String value = null;

	public LinkedData(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
