/*
 * Converts layout kinds between int codes 0 to 6 and their names. parse trims the name and
 * compares it case-insensitively with each name, while toString switches on the code, so each
 * defined code survives a round trip through its name.
 */
package com.vellelia.yigo.common.def;

/**
 * The kind of a layout.
 * parse ignores case and gives GRID for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class LayoutType {

	public static final int GRID = 0;
	public static final String STR_GRID = "Grid";

	public static final int FLOW = 1;
	public static final String STR_FLOW = "Flow";

	public static final int COLUMN = 2;
	public static final String STR_COLUMN = "Column";

	public static final int BORDER = 3;
	public static final String STR_BORDER = "Border";

	public static final int FLEXFLOW = 4;
	public static final String STR_FLEXFLOW = "FlexFlow";

	public static final int TABLE = 5;
	public static final String STR_TABLE = "Table";

	public static final int LINEAR = 6;
	public static final String STR_LINEAR = "Linear";

	public static int parse(String name) {
		// Returning here before trim keeps a null name from throwing and gives it GRID, code 0.
		if (name == null) {
			return GRID;
		}
		String s = name.trim();
		if (STR_GRID.equalsIgnoreCase(s)) {
			return GRID;
		}
		if (STR_FLOW.equalsIgnoreCase(s)) {
			return FLOW;
		}
		if (STR_COLUMN.equalsIgnoreCase(s)) {
			return COLUMN;
		}
		if (STR_BORDER.equalsIgnoreCase(s)) {
			return BORDER;
		}
		// Only whole names match, so "Flow" and "FlexFlow" never catch each other: "flexflow"
		// gives 4, while "Flex Flow" with a space matches nothing and gives GRID.
		if (STR_FLEXFLOW.equalsIgnoreCase(s)) {
			return FLEXFLOW;
		}
		if (STR_TABLE.equalsIgnoreCase(s)) {
			return TABLE;
		}
		if (STR_LINEAR.equalsIgnoreCase(s)) {
			return LINEAR;
		}
		return GRID;
	}

	/**
	 * Each case returns the same STR_ constant that parse compares against, so changing a
	 * constant's text changes both the name accepted and the name written.
	 */
	public static String toString(int value) {
		switch (value) {
		case GRID:
			return STR_GRID;
		case FLOW:
			return STR_FLOW;
		case COLUMN:
			return STR_COLUMN;
		case BORDER:
			return STR_BORDER;
		case FLEXFLOW:
			return STR_FLEXFLOW;
		case TABLE:
			return STR_TABLE;
		case LINEAR:
			return STR_LINEAR;
		default:
			return "";
		}
	}
}
