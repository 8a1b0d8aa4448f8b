package com.vellelia.yigo.common.def;

/**
 * How a dictionary loads its tree.
 * parse ignores case and gives R2L for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DictLoadType {

	public static final int R2L = 0;
	public static final String STR_R2L = "R2L";

	public static final int L2R = 1;
	public static final String STR_L2R = "L2R";

	public static final int ALL = 2;
	public static final String STR_ALL = "All";

	/**
	 * The fallback is R2L, code 0. Names compare ignoring case, so "r2l" and "l2r" parse too.
	 */
	public static int parse(String name) {
		if (name == null) {
			return R2L;
		}
		String s = name.trim();
		if (STR_R2L.equalsIgnoreCase(s)) {
			return R2L;
		}
		if (STR_L2R.equalsIgnoreCase(s)) {
			return L2R;
		}
		if (STR_ALL.equalsIgnoreCase(s)) {
			return ALL;
		}
		return R2L;
	}

	public static String format(int value) {
		switch (value) {
		case R2L:
			return STR_R2L;
		case L2R:
			return STR_L2R;
		case ALL:
			return STR_ALL;
		default:
			return "";
		}
	}
}
