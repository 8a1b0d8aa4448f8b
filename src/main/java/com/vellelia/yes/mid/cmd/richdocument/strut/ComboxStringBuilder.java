/*
 * Builds a combo-box item string of "key,value" pairs joined by semicolons; for example,
 * addItem("1","A").addItem("2","B",true) gives "1,A;2,B  [2]".
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

public class ComboxStringBuilder {

	private boolean firstItem = true;
	private StringBuilder buffer = null;

	public ComboxStringBuilder() {
		buffer = new StringBuilder();
	}

	public ComboxStringBuilder(String key, String value) {
		buffer = new StringBuilder();
		this.addItem(key, value);
	}

	public ComboxStringBuilder addItem(String key, String value) {
		addItem(key, value, false);
		return this;
	}

	public ComboxStringBuilder addItem(String key, String value, boolean isShowKey) {
		// firstItem suppresses the separator before the first pair, and isShowKey appends the key
		// in brackets after the value.
		buffer.append(firstItem ? "" : ";").append(key).append(",").append(value + (isShowKey ? "  [" + key + "]" : ""));
		firstItem = false;
		return this;
	}

	public String toString() {
		return buffer.toString();
	}

	public static ComboxStringBuilder newInstance() {
		return new ComboxStringBuilder();
	}

	public static ComboxStringBuilder newInstance(String key, String value) {
		return new ComboxStringBuilder(key, value);
	}

}
