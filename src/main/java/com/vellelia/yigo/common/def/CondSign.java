/*
 * Maps comparison codes 0 to 10 to the operator text of a condition. The six relational operators
 * are symbols, and like, in, between, custom and none are lowercase words. Each parse branch tests
 * the whole trimmed string for equality, so ">=" reaches GREATEREQUAL even though ">" is tested
 * first.
 */
package com.vellelia.yigo.common.def;

/**
 * The comparison a condition applies.
 * parse ignores case and gives EQUAL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class CondSign {

	public static final int EQUAL = 0;
	public static final String STR_EQUAL = "=";

	public static final int UNEQUAL = 1;
	public static final String STR_UNEQUAL = "<>";

	public static final int GREATER = 2;
	public static final String STR_GREATER = ">";

	public static final int GREATEREQUAL = 3;
	public static final String STR_GREATEREQUAL = ">=";

	public static final int LESS = 4;
	public static final String STR_LESS = "<";

	public static final int LESSEQUAL = 5;
	public static final String STR_LESSEQUAL = "<=";

	public static final int LIKE = 6;
	public static final String STR_LIKE = "like";

	public static final int IN = 7;
	public static final String STR_IN = "in";

	public static final int BETWEEN = 8;
	public static final String STR_BETWEEN = "between";

	public static final int CUSTOM = 9;
	public static final String STR_CUSTOM = "custom";

	/**
	 * Only the literal "none", in any case, gives NONE, code 10. A null or unknown sign falls back
	 * to EQUAL instead.
	 */
	public static final int NONE = 10;
	public static final String STR_NONE = "none";

	public static int parse(String name) {
		if (name == null) {
			// A null sign counts as "=".
			return EQUAL;
		}
		String s = name.trim();
		if (STR_EQUAL.equalsIgnoreCase(s)) {
			return EQUAL;
		}
		if (STR_UNEQUAL.equalsIgnoreCase(s)) {
			return UNEQUAL;
		}
		if (STR_GREATER.equalsIgnoreCase(s)) {
			return GREATER;
		}
		if (STR_GREATEREQUAL.equalsIgnoreCase(s)) {
			return GREATEREQUAL;
		}
		if (STR_LESS.equalsIgnoreCase(s)) {
			return LESS;
		}
		if (STR_LESSEQUAL.equalsIgnoreCase(s)) {
			return LESSEQUAL;
		}
		// The keywords match in any case, so "LIKE" and "Between" both work. toString writes them
		// in lowercase, so "LIKE" comes back as "like".
		if (STR_LIKE.equalsIgnoreCase(s)) {
			return LIKE;
		}
		if (STR_IN.equalsIgnoreCase(s)) {
			return IN;
		}
		if (STR_BETWEEN.equalsIgnoreCase(s)) {
			return BETWEEN;
		}
		if (STR_CUSTOM.equalsIgnoreCase(s)) {
			return CUSTOM;
		}
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		// Signs not listed, such as "!=" or "==", become EQUAL, because only "<>" is read as
		// UNEQUAL.
		return EQUAL;
	}

	/**
	 * Unlike parse, which always falls back to EQUAL, an unknown code here gives "".
	 */
	public static String toString(int value) {
		switch (value) {
		case EQUAL:
			return STR_EQUAL;
		case UNEQUAL:
			return STR_UNEQUAL;
		case GREATER:
			return STR_GREATER;
		case GREATEREQUAL:
			return STR_GREATEREQUAL;
		case LESS:
			return STR_LESS;
		case LESSEQUAL:
			return STR_LESSEQUAL;
		case LIKE:
			return STR_LIKE;
		case IN:
			return STR_IN;
		case BETWEEN:
			return STR_BETWEEN;
		case CUSTOM:
			return STR_CUSTOM;
		case NONE:
			return STR_NONE;
		default:
			return "";
		}
	}
}
