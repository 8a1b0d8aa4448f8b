package com.vellelia.yigo.common.def;

/**
 * How grid cells are selected.
 * parse ignores case and gives RANGE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class SelectionMode {

	public static final int RANGE = 0;
	public static final String STR_RANGE = "Range";

	public static final int SINGLE = 1;
	public static final String STR_SINGLE = "Single";

	public static final int MULTI = 2;
	public static final String STR_MULTI = "Multi";

	public static int parse(String name) {
		if (name == null) {
			return RANGE;
		}
		String s = name.trim();
		if (STR_RANGE.equalsIgnoreCase(s)) {
			return RANGE;
		}
		if (STR_SINGLE.equalsIgnoreCase(s)) {
			return SINGLE;
		}
		if (STR_MULTI.equalsIgnoreCase(s)) {
			return MULTI;
		}
		return RANGE;
	}

	public static String toString(int value) {
		switch (value) {
		case RANGE:
			return STR_RANGE;
		case SINGLE:
			return STR_SINGLE;
		case MULTI:
			return STR_MULTI;
		default:
			return "";
		}
	}
}
