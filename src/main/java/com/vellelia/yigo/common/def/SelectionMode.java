package com.vellelia.yigo.common.def;

/**
 * How grid cells are selected.
 * parse ignores case and gives RANGE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class SelectionMode {

	public static final int CELL = 0;
	public static final String STR_CELL = "Cell";

	public static final int ROW = 1;
	public static final String STR_ROW = "Row";

	public static final int RANGE = 2;
	public static final String STR_RANGE = "Range";

	/**
	 * Unlike most of these, the fallback is the last code, RANGE (2), not 0; null, blank and
	 * unknown names all give it.
	 */
	public static int parse(String name) {
		if (name == null) {
			return RANGE;
		}
		String s = name.trim();
		if (STR_CELL.equalsIgnoreCase(s)) {
			return CELL;
		}
		if (STR_ROW.equalsIgnoreCase(s)) {
			return ROW;
		}
		if (STR_RANGE.equalsIgnoreCase(s)) {
			return RANGE;
		}
		return RANGE;
	}

	public static String toString(int value) {
		switch (value) {
		case CELL:
			return STR_CELL;
		case ROW:
			return STR_ROW;
		case RANGE:
			return STR_RANGE;
		default:
			return "";
		}
	}
}
