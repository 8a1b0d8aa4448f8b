package com.vellelia.yigo.common.def;

/**
 * How a dictionary query matches the typed text.
 * parse ignores case and gives FULL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DictQueryMatchType {

	public static final int FULL = 0;
	public static final String STR_FULL = "Full";

	public static final int LEFT = 1;
	public static final String STR_LEFT = "Left";

	public static final int RIGHT = 2;
	public static final String STR_RIGHT = "Right";

	public static final int EXACT = 3;
	public static final String STR_EXACT = "Exact";

	/**
	 * Null, blank and unknown names give FULL, code 0, so a missing setting matches the whole
	 * text.
	 */
	public static int parse(String name) {
		if (name == null) {
			return FULL;
		}
		String s = name.trim();
		if (STR_FULL.equalsIgnoreCase(s)) {
			return FULL;
		}
		if (STR_LEFT.equalsIgnoreCase(s)) {
			return LEFT;
		}
		if (STR_RIGHT.equalsIgnoreCase(s)) {
			return RIGHT;
		}
		if (STR_EXACT.equalsIgnoreCase(s)) {
			return EXACT;
		}
		return FULL;
	}

	/**
	 * An unknown code gives "", which parse reads as FULL, so an out-of-range code comes back as
	 * 0.
	 */
	public static String format(int value) {
		switch (value) {
		case FULL:
			return STR_FULL;
		case LEFT:
			return STR_LEFT;
		case RIGHT:
			return STR_RIGHT;
		case EXACT:
			return STR_EXACT;
		default:
			return "";
		}
	}
}
