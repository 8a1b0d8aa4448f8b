package com.vellelia.yigo.common.def;

/**
 * Where a progress indicator takes its items from.
 * parse ignores case and gives ITEMS for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ProgressIndicatorSourceType {

	public static final int ITEMS = 0;
	public static final String STR_ITEMS = "Items";

	public static final int DATA = 1;
	public static final String STR_DATA = "Data";

	/**
	 * Null or unmatched text gives ITEMS. Only "Data", trimmed and case ignored, gives DATA.
	 */
	public static int parse(String name) {
		if (name == null) {
			return ITEMS;
		}
		String s = name.trim();
		if (STR_ITEMS.equalsIgnoreCase(s)) {
			return ITEMS;
		}
		if (STR_DATA.equalsIgnoreCase(s)) {
			return DATA;
		}
		return ITEMS;
	}

	/**
	 * Codes other than 0 and 1 give "".
	 */
	public static String toString(int value) {
		switch (value) {
		case ITEMS:
			return STR_ITEMS;
		case DATA:
			return STR_DATA;
		default:
			return "";
		}
	}
}
