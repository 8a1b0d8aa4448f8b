package com.vellelia.yigo.common.def;

/**
 * Where a tree takes its data from.
 * parse ignores case and gives DICT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class TreeDataSourceType {

	public static final int DICT = 0;
	public static final String STR_DICT = "Dict";

	public static final int GROUP = 1;
	public static final String STR_GROUP = "Group";

	public static final int CUSTOM = 2;
	public static final String STR_CUSTOM = "Custom";

	/**
	 * Matching uses the trimmed name with case ignored; anything else, a blank name included,
	 * falls back to DICT.
	 */
	public static int parse(String name) {
		if (name == null) {
			return DICT;
		}
		String s = name.trim();
		if (STR_DICT.equalsIgnoreCase(s)) {
			return DICT;
		}
		if (STR_GROUP.equalsIgnoreCase(s)) {
			return GROUP;
		}
		if (STR_CUSTOM.equalsIgnoreCase(s)) {
			return CUSTOM;
		}
		return DICT;
	}

	/**
	 * An unknown code gives "", which parse reads back as DICT.
	 */
	public static String toString(int value) {
		switch (value) {
		case DICT:
			return STR_DICT;
		case GROUP:
			return STR_GROUP;
		case CUSTOM:
			return STR_CUSTOM;
		default:
			return "";
		}
	}
}
