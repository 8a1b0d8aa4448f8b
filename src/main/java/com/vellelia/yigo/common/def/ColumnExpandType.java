package com.vellelia.yigo.common.def;

/**
 * How a grid column expands.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ColumnExpandType {

	/**
	 * NONE's name is "", so toString(NONE) and an unknown code both give "". parse reads both back
	 * as NONE.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int DATA = 0;
	public static final String STR_DATA = "Data";

	public static final int TITLE = 1;
	public static final String STR_TITLE = "Title";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_DATA.equalsIgnoreCase(s)) {
			return DATA;
		}
		if (STR_TITLE.equalsIgnoreCase(s)) {
			return TITLE;
		}
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case DATA:
			return STR_DATA;
		case TITLE:
			return STR_TITLE;
		default:
			return "";
		}
	}
}
