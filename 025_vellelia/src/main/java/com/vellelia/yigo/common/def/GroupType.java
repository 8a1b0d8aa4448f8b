package com.vellelia.yigo.common.def;

/**
 * How a grid cell groups.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class GroupType {

	public static final int NONE = -1;
	public static final String STR_NONE = "None";

	public static final int ROW = 0;
	public static final String STR_ROW = "Row";

	public static final int COLUMN = 1;
	public static final String STR_COLUMN = "Column";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_ROW.equalsIgnoreCase(s)) {
			return ROW;
		}
		if (STR_COLUMN.equalsIgnoreCase(s)) {
			return COLUMN;
		}
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case ROW:
			return STR_ROW;
		case COLUMN:
			return STR_COLUMN;
		default:
			return "";
		}
	}
}
