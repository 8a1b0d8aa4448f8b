package com.vellelia.yigo.common.def;

/**
 * The look of a navigation list.
 * parse ignores case and gives TILEDLIST for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class NavigationListStyle {

	public static final int LIST = 0;
	public static final String STR_LIST = "List";

	public static final int TILEDLIST = 1;
	public static final String STR_TILEDLIST = "TiledList";

	/**
	 * The fallback is TILEDLIST, code 1, not LIST, code 0, so null, empty or unmatched text gives
	 * the tiled look.
	 */
	public static int parse(String name) {
		if (name == null) {
			return TILEDLIST;
		}
		String s = name.trim();
		if (STR_LIST.equalsIgnoreCase(s)) {
			return LIST;
		}
		if (STR_TILEDLIST.equalsIgnoreCase(s)) {
			return TILEDLIST;
		}
		return TILEDLIST;
	}

	/**
	 * Codes other than 0 and 1 give "".
	 */
	public static String toString(int value) {
		switch (value) {
		case LIST:
			return STR_LIST;
		case TILEDLIST:
			return STR_TILEDLIST;
		default:
			return "";
		}
	}
}
