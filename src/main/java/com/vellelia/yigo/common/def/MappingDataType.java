package com.vellelia.yigo.common.def;

/**
 * How a mapped value is given.
 * parse ignores case and gives FORMULA for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class MappingDataType {

	/**
	 * FIELD is 1 and CONST is 2 here, the other way round from ParameterSourceType, so codes must
	 * not pass between the two classes.
	 */
	public static final int FORMULA = 0;
	public static final String STR_FORMULA = "Formula";

	public static final int FIELD = 1;
	public static final String STR_FIELD = "Field";

	public static final int CONST = 2;
	public static final String STR_CONST = "Const";

	/**
	 * Null or unmatched text gives FORMULA, code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return FORMULA;
		}
		String s = name.trim();
		if (STR_FORMULA.equalsIgnoreCase(s)) {
			return FORMULA;
		}
		if (STR_FIELD.equalsIgnoreCase(s)) {
			return FIELD;
		}
		if (STR_CONST.equalsIgnoreCase(s)) {
			return CONST;
		}
		return FORMULA;
	}

	public static String toString(int value) {
		switch (value) {
		case FORMULA:
			return STR_FORMULA;
		case FIELD:
			return STR_FIELD;
		case CONST:
			return STR_CONST;
		default:
			return "";
		}
	}
}
