package com.vellelia.yigo.common.def;

/**
 * What provides a search box's items.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class SearchBoxProviderType {

	public static final int NONE = -1;
	/**
	 * The name of NONE is empty: a blank name trims to it and gives NONE, and toString(NONE) gives
	 * "", as an unknown code does.
	 */
	public static final String STR_NONE = "";

	public static final int DICT = 0;
	public static final String STR_DICT = "Dict";

	public static final int FORMULA = 1;
	public static final String STR_FORMULA = "Formula";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_DICT.equalsIgnoreCase(s)) {
			return DICT;
		}
		if (STR_FORMULA.equalsIgnoreCase(s)) {
			return FORMULA;
		}
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case DICT:
			return STR_DICT;
		case FORMULA:
			return STR_FORMULA;
		default:
			return "";
		}
	}
}
