package com.vellelia.yigo.common.def;

/**
 * How a tab group lays out its tabs.
 * parse ignores case and gives FIXED for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class TabMode {

	public static final int FIXED = 0;
	public static final String STR_FIXED = "Fixed";

	public static final int SCROLLABLE = 1;
	public static final String STR_SCROLLABLE = "Scrollable";

	/**
	 * FIXED is both the first code and the fallback; only "Scrollable", in any case and trimmed,
	 * gives SCROLLABLE.
	 */
	public static int parse(String name) {
		if (name == null) {
			return FIXED;
		}
		String s = name.trim();
		if (STR_FIXED.equalsIgnoreCase(s)) {
			return FIXED;
		}
		if (STR_SCROLLABLE.equalsIgnoreCase(s)) {
			return SCROLLABLE;
		}
		return FIXED;
	}

	public static String toString(int value) {
		switch (value) {
		case FIXED:
			return STR_FIXED;
		case SCROLLABLE:
			return STR_SCROLLABLE;
		default:
			return "";
		}
	}
}
