package com.vellelia.yigo.common.def;

/**
 * Where the values of an expansion come from.
 * parse ignores case and gives DATA for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ExpandSourceType {

	public static final int CUSTOM = 0;
	public static final String STR_CUSTOM = "Custom";

	public static final int DATA = 1;
	public static final String STR_DATA = "Data";

	/**
	 * The fallback is DATA (1), not CUSTOM, even though CUSTOM has code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return DATA;
		}
		String s = name.trim();
		if (STR_CUSTOM.equalsIgnoreCase(s)) {
			return CUSTOM;
		}
		if (STR_DATA.equalsIgnoreCase(s)) {
			return DATA;
		}
		// Unknown names give DATA.
		return DATA;
	}

	public static String toString(int value) {
		switch (value) {
		case CUSTOM:
			return STR_CUSTOM;
		case DATA:
			return STR_DATA;
		default:
			return "";
		}
	}
}
