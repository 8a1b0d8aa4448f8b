package com.vellelia.yigo.common.def;

/**
 * Page orientation.
 * parse ignores case and gives PORTRAIT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class PlotOrientation {

	public static final int PORTRAIT = 0;
	public static final String STR_PORTRAIT = "Portrait";

	public static final int LANDSCAPE = 1;
	public static final String STR_LANDSCAPE = "Landscape";

	/**
	 * Null, empty or unmatched text gives PORTRAIT. Only "Landscape", trimmed and case ignored,
	 * gives LANDSCAPE.
	 */
	public static int parse(String name) {
		if (name == null) {
			return PORTRAIT;
		}
		String s = name.trim();
		if (STR_PORTRAIT.equalsIgnoreCase(s)) {
			return PORTRAIT;
		}
		if (STR_LANDSCAPE.equalsIgnoreCase(s)) {
			return LANDSCAPE;
		}
		return PORTRAIT;
	}

	/**
	 * Codes other than 0 and 1 give "".
	 */
	public static String toString(int value) {
		switch (value) {
		case PORTRAIT:
			return STR_PORTRAIT;
		case LANDSCAPE:
			return STR_LANDSCAPE;
		default:
			return "";
		}
	}
}
