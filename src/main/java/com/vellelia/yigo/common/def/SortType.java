package com.vellelia.yigo.common.def;

/**
 * Sort order.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class SortType {

	/**
	 * NONE is -1, leaving ASC and DESC at 0 and 1; an unknown name gives NONE, so it means
	 * unsorted rather than ascending.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "None";

	public static final int ASC = 0;
	public static final String STR_ASC = "Asc";

	public static final int DESC = 1;
	public static final String STR_DESC = "Desc";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_ASC.equalsIgnoreCase(s)) {
			return ASC;
		}
		if (STR_DESC.equalsIgnoreCase(s)) {
			return DESC;
		}
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case ASC:
			return STR_ASC;
		case DESC:
			return STR_DESC;
		default:
			return "";
		}
	}
}
