package com.vellelia.yigo.common.def;

/**
 * How mapped values relate.
 * parse ignores case and gives CONTAIN for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class MappingRelationType {

	public static final int CONTAIN = 0;
	public static final String STR_CONTAIN = "Contain";

	public static final int EQUAL = 1;
	public static final String STR_EQUAL = "Equal";

	/**
	 * Only "Equal", trimmed and case ignored, gives EQUAL. Null, empty or any other text gives
	 * CONTAIN.
	 */
	public static int parse(String name) {
		if (name == null) {
			return CONTAIN;
		}
		String s = name.trim();
		if (STR_CONTAIN.equalsIgnoreCase(s)) {
			return CONTAIN;
		}
		if (STR_EQUAL.equalsIgnoreCase(s)) {
			return EQUAL;
		}
		return CONTAIN;
	}

	/**
	 * Codes other than 0 and 1 give "".
	 */
	public static String toString(int value) {
		switch (value) {
		case CONTAIN:
			return STR_CONTAIN;
		case EQUAL:
			return STR_EQUAL;
		default:
			return "";
		}
	}
}
