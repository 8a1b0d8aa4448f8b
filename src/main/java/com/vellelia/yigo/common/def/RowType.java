package com.vellelia.yigo.common.def;

/**
 * The kind of a grid row: 2 is the detail (data) row.
 * parse ignores case and gives DETAIL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class RowType {

	public static final int FIX = 0;
	public static final String STR_FIX = "Fix";

	public static final int GROUP = 1;
	public static final String STR_GROUP = "Group";

	/**
	 * DETAIL, not FIX (0), is the value parse falls back to, so an unset row type reads as a data
	 * row.
	 */
	public static final int DETAIL = 2;
	public static final String STR_DETAIL = "Detail";

	public static final int TOTAL = 3;
	public static final String STR_TOTAL = "Total";

	public static final int TREEROW = 4;
	public static final String STR_TREEROW = "TreeRow";

	public static int parse(String name) {
		if (name == null) {
			return DETAIL;
		}
		String s = name.trim();
		if (STR_FIX.equalsIgnoreCase(s)) {
			return FIX;
		}
		if (STR_GROUP.equalsIgnoreCase(s)) {
			return GROUP;
		}
		if (STR_DETAIL.equalsIgnoreCase(s)) {
			return DETAIL;
		}
		if (STR_TOTAL.equalsIgnoreCase(s)) {
			return TOTAL;
		}
		if (STR_TREEROW.equalsIgnoreCase(s)) {
			return TREEROW;
		}
		return DETAIL;
	}

	/**
	 * Gives the spelling parse accepts, so toString then parse returns the same code for 0 to 4.
	 */
	public static String toString(int value) {
		switch (value) {
		case FIX:
			return STR_FIX;
		case GROUP:
			return STR_GROUP;
		case DETAIL:
			return STR_DETAIL;
		case TOTAL:
			return STR_TOTAL;
		case TREEROW:
			return STR_TREEROW;
		default:
			return "";
		}
	}
}
