package com.vellelia.yigo.common.def;

/**
 * Whether a BPM node locks its work item.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class BPMLockType {

	/**
	 * The codes do not follow the order of the names: NONE is -1, FALSE 0 and TRUE 1, so an int
	 * left at 0 reads as FALSE, not NONE.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "None";

	public static final int TRUE = 1;
	public static final String STR_TRUE = "True";

	public static final int FALSE = 0;
	public static final String STR_FALSE = "False";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_TRUE.equalsIgnoreCase(s)) {
			return TRUE;
		}
		if (STR_FALSE.equalsIgnoreCase(s)) {
			return FALSE;
		}
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case TRUE:
			return STR_TRUE;
		case FALSE:
			return STR_FALSE;
		default:
			return "";
		}
	}
}
