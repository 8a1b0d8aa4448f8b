package com.vellelia.yigo.common.def;

/**
 * How filter conditions join.
 * parse ignores case and gives AND for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class FilterOptSign {

	public static final int AND = 0;
	public static final String STR_AND = "AND";

	public static final int OR = 1;
	public static final String STR_OR = "OR";

	/**
	 * The names are upper case but matched ignoring case, so "or" gives OR.
	 */
	public static int parse(String name) {
		if (name == null) {
			return AND;
		}
		String s = name.trim();
		if (STR_AND.equalsIgnoreCase(s)) {
			return AND;
		}
		if (STR_OR.equalsIgnoreCase(s)) {
			return OR;
		}
		// Unknown joiners give AND.
		return AND;
	}

	public static String toString(int value) {
		switch (value) {
		case AND:
			return STR_AND;
		case OR:
			return STR_OR;
		default:
			return "";
		}
	}
}
