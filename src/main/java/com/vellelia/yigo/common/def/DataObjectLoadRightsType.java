package com.vellelia.yigo.common.def;

/**
 * How loading a data object applies rights.
 * parse ignores case and gives FILTER for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DataObjectLoadRightsType {

	public static final int FILTER = 0;
	public static final String STR_FILTER = "Filter";

	public static final int CHECK = 1;
	public static final String STR_CHECK = "Check";

	/**
	 * NONE is code 2 with the name "None", and it is not the fallback. Only that name selects it;
	 * blank or unknown names give FILTER.
	 */
	public static final int NONE = 2;
	public static final String STR_NONE = "None";

	public static int parse(String name) {
		if (name == null) {
			return FILTER;
		}
		String s = name.trim();
		if (STR_FILTER.equalsIgnoreCase(s)) {
			return FILTER;
		}
		if (STR_CHECK.equalsIgnoreCase(s)) {
			return CHECK;
		}
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		return FILTER;
	}

	public static String toString(int value) {
		switch (value) {
		case FILTER:
			return STR_FILTER;
		case CHECK:
			return STR_CHECK;
		case NONE:
			return STR_NONE;
		default:
			return "";
		}
	}
}
