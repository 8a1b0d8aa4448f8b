package com.vellelia.yigo.common.def;

/**
 * The language of a script.
 * parse ignores case and gives FORMULA for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ScriptType {

	public static final int FORMULA = 0;
	public static final String STR_FORMULA = "Formula";

	public static final int JAVASCRIPT = 1;
	public static final String STR_JAVASCRIPT = "JavaScript";

	public static int parse(String name) {
		if (name == null) {
			return FORMULA;
		}
		String s = name.trim();
		if (STR_FORMULA.equalsIgnoreCase(s)) {
			return FORMULA;
		}
		// Spelled with a capital S, yet "javascript" matches too since case is ignored.
		if (STR_JAVASCRIPT.equalsIgnoreCase(s)) {
			return JAVASCRIPT;
		}
		// Any other language name falls back to FORMULA without an error.
		return FORMULA;
	}

	public static String toString(int value) {
		switch (value) {
		case FORMULA:
			return STR_FORMULA;
		case JAVASCRIPT:
			return STR_JAVASCRIPT;
		default:
			return "";
		}
	}
}
