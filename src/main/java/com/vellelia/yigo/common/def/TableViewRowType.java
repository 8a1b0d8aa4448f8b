package com.vellelia.yigo.common.def;

/**
 * The kind of a table view row.
 * parse ignores case and gives FIX for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class TableViewRowType {

	/**
	 * The codes differ from RowType: here DETAIL is 1 and GROUP 2, and the fallback is FIX, not
	 * DETAIL.
	 */
	public static final int FIX = 0;
	public static final String STR_FIX = "Fix";

	public static final int DETAIL = 1;
	public static final String STR_DETAIL = "Detail";

	public static final int GROUP = 2;
	public static final String STR_GROUP = "Group";

	public static final int GROUPTAIL = 3;
	public static final String STR_GROUPTAIL = "GroupTail";

	public static int parse(String name) {
		if (name == null) {
			return FIX;
		}
		String s = name.trim();
		if (STR_FIX.equalsIgnoreCase(s)) {
			return FIX;
		}
		if (STR_DETAIL.equalsIgnoreCase(s)) {
			return DETAIL;
		}
		if (STR_GROUP.equalsIgnoreCase(s)) {
			return GROUP;
		}
		// "GroupTail" is one word; "Group Tail" matches nothing and gives FIX.
		if (STR_GROUPTAIL.equalsIgnoreCase(s)) {
			return GROUPTAIL;
		}
		return FIX;
	}

	public static String toString(int value) {
		switch (value) {
		case FIX:
			return STR_FIX;
		case DETAIL:
			return STR_DETAIL;
		case GROUP:
			return STR_GROUP;
		case GROUPTAIL:
			return STR_GROUPTAIL;
		default:
			return "";
		}
	}
}
