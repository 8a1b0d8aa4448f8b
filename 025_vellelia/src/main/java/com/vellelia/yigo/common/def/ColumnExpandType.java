package com.vellelia.yigo.common.def;

/**
 * How a grid column expands.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ColumnExpandType {

	public static final int NONE = -1;
	public static final String STR_NONE = "None";

	public static final int DICT = 0;
	public static final String STR_DICT = "Dict";

	public static final int DATA = 1;
	public static final String STR_DATA = "Data";

	public static final int FORMULA = 2;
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
		if (STR_DATA.equalsIgnoreCase(s)) {
			return DATA;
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
		case DATA:
			return STR_DATA;
		case FORMULA:
			return STR_FORMULA;
		default:
			return "";
		}
	}
}
