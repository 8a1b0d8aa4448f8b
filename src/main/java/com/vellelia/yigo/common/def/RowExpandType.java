package com.vellelia.yigo.common.def;

/**
 * How a grid row expands.
 * parse ignores case and gives DICT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class RowExpandType {

	public static final int DICT = 0;
	public static final String STR_DICT = "Dict";

	public static final int FORMULA = 1;
	public static final String STR_FORMULA = "Formula";

	/**
	 * Null, blank and unknown names all give DICT, so the result cannot tell an absent setting
	 * from an explicit "Dict".
	 */
	public static int parse(String name) {
		if (name == null) {
			return DICT;
		}
		String s = name.trim();
		if (STR_DICT.equalsIgnoreCase(s)) {
			return DICT;
		}
		if (STR_FORMULA.equalsIgnoreCase(s)) {
			return FORMULA;
		}
		return DICT;
	}

	public static String toString(int value) {
		switch (value) {
		case DICT:
			return STR_DICT;
		case FORMULA:
			return STR_FORMULA;
		default:
			return "";
		}
	}
}
