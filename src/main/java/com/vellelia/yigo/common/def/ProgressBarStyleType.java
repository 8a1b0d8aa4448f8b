package com.vellelia.yigo.common.def;

/**
 * The look of a progress bar.
 * parse ignores case and gives HORIZONTAL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ProgressBarStyleType {

	public static final int HORIZONTAL = 0;
	public static final String STR_HORIZONTAL = "Horizontal";

	public static final int CIRCLE = 1;
	public static final String STR_CIRCLE = "Circle";

	/**
	 * Null or unmatched text gives HORIZONTAL. Only "Circle", trimmed and case ignored, gives
	 * CIRCLE.
	 */
	public static int parse(String name) {
		if (name == null) {
			return HORIZONTAL;
		}
		String s = name.trim();
		if (STR_HORIZONTAL.equalsIgnoreCase(s)) {
			return HORIZONTAL;
		}
		if (STR_CIRCLE.equalsIgnoreCase(s)) {
			return CIRCLE;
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
		case CIRCLE:
			return STR_CIRCLE;
		default:
			return "";
		}
	}
}
