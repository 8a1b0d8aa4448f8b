package com.vellelia.yigo.common.def;

/**
 * Whether a column needs rights.
 * parse ignores case and gives DEFAULT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ColumnRightsType {

	/**
	 * TRUE and FALSE are codes 1 and 2, not Java booleans. DEFAULT is 0 and is also the fallback,
	 * so an unknown name reads the same as "Default".
	 */
	public static final int DEFAULT = 0;
	public static final String STR_DEFAULT = "Default";

	public static final int TRUE = 1;
	public static final String STR_TRUE = "True";

	public static final int FALSE = 2;
	public static final String STR_FALSE = "False";

	public static int parse(String name) {
		if (name == null) {
			return DEFAULT;
		}
		String s = name.trim();
		if (STR_DEFAULT.equalsIgnoreCase(s)) {
			return DEFAULT;
		}
		if (STR_TRUE.equalsIgnoreCase(s)) {
			return TRUE;
		}
		if (STR_FALSE.equalsIgnoreCase(s)) {
			return FALSE;
		}
		return DEFAULT;
	}

	public static String toString(int value) {
		switch (value) {
		case DEFAULT:
			return STR_DEFAULT;
		case TRUE:
			return STR_TRUE;
		case FALSE:
			return STR_FALSE;
		default:
			return "";
		}
	}
}
