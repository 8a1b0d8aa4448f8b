package com.vellelia.yigo.common.def;

/**
 * The kind of tree a grid shows.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class GridTreeType {

	/**
	 * Here NONE is written as the word "None". A blank name matches nothing and falls back to
	 * NONE.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "None";

	public static final int DICT = 0;
	public static final String STR_DICT = "Dict";

	public static final int COMMON = 1;
	public static final String STR_COMMON = "Common";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_DICT.equalsIgnoreCase(s)) {
			return DICT;
		}
		if (STR_COMMON.equalsIgnoreCase(s)) {
			return COMMON;
		}
		// Unknown names give NONE.
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case DICT:
			return STR_DICT;
		case COMMON:
			return STR_COMMON;
		default:
			return "";
		}
	}
}
