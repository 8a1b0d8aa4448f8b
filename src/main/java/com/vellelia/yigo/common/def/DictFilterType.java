package com.vellelia.yigo.common.def;

/**
 * The kind of a dictionary filter.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DictFilterType {

	/**
	 * NONE's name is "", so a blank name and toString(NONE) round trip through parse.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int FIELD = 0;
	public static final String STR_FIELD = "Field";

	public static final int FORMULA = 1;
	public static final String STR_FORMULA = "Formula";

	public static final int CONST = 2;
	public static final String STR_CONST = "Const";

	/**
	 * Only Field, Formula and Const, in any case, pick a filter. Null, blank and anything else
	 * give NONE, -1.
	 */
	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_FIELD.equalsIgnoreCase(s)) {
			return FIELD;
		}
		if (STR_FORMULA.equalsIgnoreCase(s)) {
			return FORMULA;
		}
		if (STR_CONST.equalsIgnoreCase(s)) {
			return CONST;
		}
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case FIELD:
			return STR_FIELD;
		case FORMULA:
			return STR_FORMULA;
		case CONST:
			return STR_CONST;
		default:
			return "";
		}
	}
}
