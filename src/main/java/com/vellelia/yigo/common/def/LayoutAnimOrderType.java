package com.vellelia.yigo.common.def;

/**
 * The order a layout animates its children in.
 * parse ignores case and gives NORMAL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class LayoutAnimOrderType {

	public static final int NORMAL = 0;
	public static final String STR_NORMAL = "Normal";

	public static final int REVERSE = 1;
	public static final String STR_REVERSE = "Reverse";

	public static final int RANDOM = 2;
	public static final String STR_RANDOM = "Random";

	/**
	 * Names are trimmed and matched whole, case ignored. Null or any unmatched text gives NORMAL,
	 * code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return NORMAL;
		}
		String s = name.trim();
		if (STR_NORMAL.equalsIgnoreCase(s)) {
			return NORMAL;
		}
		if (STR_REVERSE.equalsIgnoreCase(s)) {
			return REVERSE;
		}
		if (STR_RANDOM.equalsIgnoreCase(s)) {
			return RANDOM;
		}
		return NORMAL;
	}

	/**
	 * Codes outside 0 to 2 give "", and parse reads that back as NORMAL.
	 */
	public static String toString(int value) {
		switch (value) {
		case NORMAL:
			return STR_NORMAL;
		case REVERSE:
			return STR_REVERSE;
		case RANDOM:
			return STR_RANDOM;
		default:
			return "";
		}
	}
}
