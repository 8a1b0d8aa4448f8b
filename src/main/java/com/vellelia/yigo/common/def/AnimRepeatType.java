package com.vellelia.yigo.common.def;

/**
 * How an animation repeats.
 * parse ignores case and gives RESTART for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class AnimRepeatType {

	public static final int RESTART = 0;
	public static final String STR_RESTART = "Restart";

	public static final int REVERSE = 1;
	public static final String STR_REVERSE = "Reverse";

	public static int parse(String name) {
		if (name == null) {
			return RESTART;
		}
		// Trimmed and case ignored, so " reverse " gives REVERSE; any other name falls back to
		// RESTART.
		String s = name.trim();
		if (STR_RESTART.equalsIgnoreCase(s)) {
			return RESTART;
		}
		if (STR_REVERSE.equalsIgnoreCase(s)) {
			return REVERSE;
		}
		return RESTART;
	}

	public static String toString(int value) {
		// Codes 0 and 1 round-trip through parse.
		switch (value) {
		case RESTART:
			return STR_RESTART;
		case REVERSE:
			return STR_REVERSE;
		default:
			return "";
		}
	}
}
