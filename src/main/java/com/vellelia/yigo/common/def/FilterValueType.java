package com.vellelia.yigo.common.def;

/**
 * How a filter value is given.
 * parse ignores case and gives FORMULA for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class FilterValueType {

	public static final int FORMULA = 0;
	public static final String STR_FORMULA = "Formula";

	public static final int CONST = 1;
	public static final String STR_CONST = "Const";

	public static final int FIELD = 2;
	public static final String STR_FIELD = "Field";

	/**
	 * Null and unknown names give FORMULA, which is also code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return FORMULA;
		}
		String s = name.trim();
		if (STR_FORMULA.equalsIgnoreCase(s)) {
			return FORMULA;
		}
		if (STR_CONST.equalsIgnoreCase(s)) {
			return CONST;
		}
		if (STR_FIELD.equalsIgnoreCase(s)) {
			return FIELD;
		}
		return FORMULA;
	}

	/**
	 * This writer is named format; it maps codes back to the names parse reads.
	 */
	public static String format(int value) {
		switch (value) {
		case FORMULA:
			return STR_FORMULA;
		case CONST:
			return STR_CONST;
		case FIELD:
			return STR_FIELD;
		default:
			return "";
		}
	}
}
