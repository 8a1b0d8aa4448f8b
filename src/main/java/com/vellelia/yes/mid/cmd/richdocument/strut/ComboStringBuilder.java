/*
 * Builds "caption,value" pairs joined by ";", so addItem("A","1").addItem("B","2") gives
 * "A,1;B,2". The two-argument form starts with that pair only when oldValue is not blank, and
 * otherwise starts empty.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.util.StringUtil;

public class ComboStringBuilder {

	private boolean first = true;
	private StringBuilder builder = null;

	public ComboStringBuilder() {
		builder = new StringBuilder();
	}

	public ComboStringBuilder(String oldValue, String newValue) {
		builder = new StringBuilder();
		if (!StringUtil.isBlankOrNull(oldValue)) {
			addItem(oldValue, newValue);
		}
	}

	public ComboStringBuilder addItem(String c, String v) {
		// first suppresses the separator before the first pair.
		builder.append(first ? "" : ";").append(c).append(",").append(v);
		first = false;
		return this;
	}

	@Override
	public String toString() {
		return builder.toString();
	}

	public static ComboStringBuilder newInstance() {
		return new ComboStringBuilder();
	}

	public static ComboStringBuilder newInstance(String oldValue, String newValue) {
		return new ComboStringBuilder(oldValue, newValue);
	}
}
