package com.vellelia.yigo.common.def;

/**
 * How a grid or list view loads its rows; 2 loads page by page from the database.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class PageLoadType {

	public static final int NONE = 0;
	public static final String STR_NONE = "NONE";

	public static final int UI = 1;
	public static final String STR_UI = "UI";

	public static final int DB = 2;
	public static final String STR_DB = "DB";

	/**
	 * The names are upper case but case is ignored, so "db" gives DB. Null or unmatched text gives
	 * NONE, code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_UI.equalsIgnoreCase(s)) {
			return UI;
		}
		if (STR_DB.equalsIgnoreCase(s)) {
			return DB;
		}
		return NONE;
	}

	/**
	 * Writes the upper case names. Codes outside 0 to 2 give "".
	 */
	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case UI:
			return STR_UI;
		case DB:
			return STR_DB;
		default:
			return "";
		}
	}
}
