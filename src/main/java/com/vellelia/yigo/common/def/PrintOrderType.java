package com.vellelia.yigo.common.def;

/**
 * The order a report prints in.
 * parse ignores case and gives PRIMARYMIXED for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class PrintOrderType {

	public static final int PRIMARYMIXED = 0;
	public static final String STR_PRIMARYMIXED = "PrimaryMixed";

	public static final int PRIMARYFIRST = 1;
	public static final String STR_PRIMARYFIRST = "PrimaryFirst";

	/**
	 * Null or unmatched text gives PRIMARYMIXED, code 0. Only "PrimaryFirst", trimmed and case
	 * ignored, gives PRIMARYFIRST.
	 */
	public static int parse(String name) {
		if (name == null) {
			return PRIMARYMIXED;
		}
		String s = name.trim();
		if (STR_PRIMARYMIXED.equalsIgnoreCase(s)) {
			return PRIMARYMIXED;
		}
		if (STR_PRIMARYFIRST.equalsIgnoreCase(s)) {
			return PRIMARYFIRST;
		}
		return PRIMARYMIXED;
	}

	/**
	 * Codes other than 0 and 1 give "".
	 */
	public static String toString(int value) {
		switch (value) {
		case PRIMARYMIXED:
			return STR_PRIMARYMIXED;
		case PRIMARYFIRST:
			return STR_PRIMARYFIRST;
		default:
			return "";
		}
	}
}
