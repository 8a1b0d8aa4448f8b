package com.vellelia.yigo.common.def;

/**
 * CSS-like positioning of a component.
 * parse ignores case and gives STATIC for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class Position {

	public static final int STATIC = 0;
	public static final String STR_STATIC = "Static";

	public static final int RELATIVE = 1;
	public static final String STR_RELATIVE = "Relative";

	public static final int ABSOLUTE = 2;
	public static final String STR_ABSOLUTE = "Absolute";

	public static final int FIXED = 3;
	public static final String STR_FIXED = "Fixed";

	/**
	 * Trimmed text is matched whole, case ignored. Null, empty or unmatched text gives STATIC,
	 * code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return STATIC;
		}
		String s = name.trim();
		if (STR_STATIC.equalsIgnoreCase(s)) {
			return STATIC;
		}
		if (STR_RELATIVE.equalsIgnoreCase(s)) {
			return RELATIVE;
		}
		if (STR_ABSOLUTE.equalsIgnoreCase(s)) {
			return ABSOLUTE;
		}
		if (STR_FIXED.equalsIgnoreCase(s)) {
			return FIXED;
		}
		return STATIC;
	}

	/**
	 * Codes outside 0 to 3 give "", and parse reads that back as STATIC, so an unknown code
	 * round-trips to STATIC.
	 */
	public static String toString(int value) {
		switch (value) {
		case STATIC:
			return STR_STATIC;
		case RELATIVE:
			return STR_RELATIVE;
		case ABSOLUTE:
			return STR_ABSOLUTE;
		case FIXED:
			return STR_FIXED;
		default:
			return "";
		}
	}
}
