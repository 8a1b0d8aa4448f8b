package com.vellelia.yigo.common.def;

/**
 * How rolled data are written.
 * parse ignores case and gives NORMAL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class RollDataStrategyType {

	public static final int NORMAL = 0;
	public static final String STR_NORMAL = "Normal";

	public static final int OVERWRITE = 1;
	public static final String STR_OVERWRITE = "Overwrite";

	/**
	 * Null or unmatched text gives NORMAL. Only "Overwrite", trimmed and case ignored, gives
	 * OVERWRITE.
	 */
	public static int parse(String name) {
		if (name == null) {
			return NORMAL;
		}
		String s = name.trim();
		if (STR_NORMAL.equalsIgnoreCase(s)) {
			return NORMAL;
		}
		if (STR_OVERWRITE.equalsIgnoreCase(s)) {
			return OVERWRITE;
		}
		return NORMAL;
	}

	/**
	 * Codes other than 0 and 1 give "".
	 */
	public static String toString(int value) {
		switch (value) {
		case NORMAL:
			return STR_NORMAL;
		case OVERWRITE:
			return STR_OVERWRITE;
		default:
			return "";
		}
	}
}
