/*
 * Ordered list of string values that becomes one string joined by the STR_SEPARATOR_1 character.
 * newKeyParas builds a Paras by splitting such a string.
 */
package com.vellelia.yes.dev.graph.base;

import com.vellelia.yes.dev.graph.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Paras {
	public static final String STR_SEPARATOR_1 = "\u0081";
	private List<String> paras = null;

	public Paras() {
		paras = new ArrayList<String>();
	}

	public Paras add(String value) {
		this.paras.add(value);
		return this;
	}

	public String get(int index) {
		return this.paras.get(index);
	}

	public int size() {
		return this.paras.size();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("");
		for (String para : paras) {
			builder.append(para).append(STR_SEPARATOR_1);
		}
		// A separator follows each value, so removing the last one leaves separators only between
		// values; ["a","b"] gives a, separator, b, and an empty list gives an empty string.
		int index = -1;
		if ((index = builder.lastIndexOf(STR_SEPARATOR_1)) >= 0) {
			builder.deleteCharAt(index);
		}
		return builder.toString();
	}

	public static Paras newKeyParas(String key) {
		Paras paras = new Paras();
		for (String s : StringUtil.split(key, STR_SEPARATOR_1)) {
			paras.add(s);
		}
		return paras;
	}
}
