package com.vellelia.yigo.common.def;

/**
 * The style of a table row.
 * parse ignores case and gives LIST for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class TableRowStyle {

	public static final int LIST = 0;
	public static final String STR_LIST = "List";

	public static final int TILED = 1;
	public static final String STR_TILED = "Tiled";

	/**
	 * Only "Tiled" selects TILED; null, blank and unknown names give LIST (0).
	 */
	public static int parse(String name) {
		if (name == null) {
			return LIST;
		}
		String s = name.trim();
		if (STR_LIST.equalsIgnoreCase(s)) {
			return LIST;
		}
		if (STR_TILED.equalsIgnoreCase(s)) {
			return TILED;
		}
		return LIST;
	}

	public static String toString(int value) {
		switch (value) {
		case LIST:
			return STR_LIST;
		case TILED:
			return STR_TILED;
		default:
			return "";
		}
	}
}
