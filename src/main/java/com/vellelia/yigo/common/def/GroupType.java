package com.vellelia.yigo.common.def;

/**
 * How a grid cell groups its rows.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class GroupType {

	/**
	 * NONE is written as the word "None". An int field left at 0 reads as ROWGROUP.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "None";

	public static final int ROWGROUP = 0;
	public static final String STR_ROWGROUP = "RowGroup";

	public static final int ROWTREEGROUP = 1;
	public static final String STR_ROWTREEGROUP = "RowTreeGroup";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_ROWGROUP.equalsIgnoreCase(s)) {
			return ROWGROUP;
		}
		if (STR_ROWTREEGROUP.equalsIgnoreCase(s)) {
			return ROWTREEGROUP;
		}
		// Unknown names give NONE, meaning no grouping.
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case ROWGROUP:
			return STR_ROWGROUP;
		case ROWTREEGROUP:
			return STR_ROWTREEGROUP;
		default:
			return "";
		}
	}
}
