package com.vellelia.yigo.common.def;

/**
 * Orientation of a split panel, list or layout.
 * parse ignores case and gives HORIZONTAL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class OrientationType {

	public static final int HORIZONTAL = 0;
	public static final String STR_HORIZONTAL = "Horizontal";

	public static final int VERTICAL = 1;
	public static final String STR_VERTICAL = "Vertical";

	/**
	 * Null, empty or unmatched text gives HORIZONTAL. Spaces are trimmed, so " vertical " gives
	 * VERTICAL.
	 */
	public static int parse(String name) {
		if (name == null) {
			return HORIZONTAL;
		}
		String s = name.trim();
		if (STR_HORIZONTAL.equalsIgnoreCase(s)) {
			return HORIZONTAL;
		}
		if (STR_VERTICAL.equalsIgnoreCase(s)) {
			return VERTICAL;
		}
		return HORIZONTAL;
	}

	/**
	 * Codes other than 0 and 1 give "".
	 */
	public static String toString(int value) {
		switch (value) {
		case HORIZONTAL:
			return STR_HORIZONTAL;
		case VERTICAL:
			return STR_VERTICAL;
		default:
			return "";
		}
	}
}
