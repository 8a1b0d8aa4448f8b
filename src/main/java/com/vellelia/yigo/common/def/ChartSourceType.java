package com.vellelia.yigo.common.def;

/**
 * Where a chart takes its data from.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ChartSourceType {

	/**
	 * At -1, NONE stays apart from the real sources, which run 0 to 2.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int GRID = 0;
	public static final String STR_GRID = "Grid";

	public static final int LISTVIEW = 1;
	public static final String STR_LISTVIEW = "ListView";

	public static final int DATAOBJECT = 2;
	public static final String STR_DATAOBJECT = "DataObject";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		// This is checked after trim, so a blank or whitespace-only name matches STR_NONE here.
		// Both paths give NONE.
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_GRID.equalsIgnoreCase(s)) {
			return GRID;
		}
		if (STR_LISTVIEW.equalsIgnoreCase(s)) {
			return LISTVIEW;
		}
		if (STR_DATAOBJECT.equalsIgnoreCase(s)) {
			return DATAOBJECT;
		}
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case GRID:
			return STR_GRID;
		case LISTVIEW:
			return STR_LISTVIEW;
		case DATAOBJECT:
			return STR_DATAOBJECT;
		default:
			return "";
		}
	}
}
