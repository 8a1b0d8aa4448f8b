package com.vellelia.yigo.common.def;

/**
 * Whether a data object table is the head table (0) or a detail table (1).
 * parse ignores case and gives HEAD for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class TableMode {

	public static final int HEAD = 0;
	public static final String STR_HEAD = "Head";

	public static final int DETAIL = 1;
	public static final String STR_DETAIL = "Detail";

	/**
	 * An unknown or misspelt mode reads as HEAD, so a detail table with a wrong mode name is taken
	 * as the head table.
	 */
	public static int parse(String name) {
		if (name == null) {
			return HEAD;
		}
		String s = name.trim();
		if (STR_HEAD.equalsIgnoreCase(s)) {
			return HEAD;
		}
		if (STR_DETAIL.equalsIgnoreCase(s)) {
			return DETAIL;
		}
		return HEAD;
	}

	public static String toString(int value) {
		switch (value) {
		case HEAD:
			return STR_HEAD;
		case DETAIL:
			return STR_DETAIL;
		default:
			return "";
		}
	}
}
