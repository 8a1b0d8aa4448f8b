package com.vellelia.yigo.common.def;

/**
 * Where a wizard's item list comes from.
 * parse ignores case and gives DATA for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class WizardItemListSourceType {

	public static final int DATA = 0;
	public static final String STR_DATA = "Data";

	public static final int FORMULA = 1;
	public static final String STR_FORMULA = "Formula";

	public static final int QUERY = 2;
	public static final String STR_QUERY = "Query";

	public static int parse(String name) {
		if (name == null) {
			return DATA;
		}
		String s = name.trim();
		if (STR_DATA.equalsIgnoreCase(s)) {
			return DATA;
		}
		if (STR_FORMULA.equalsIgnoreCase(s)) {
			return FORMULA;
		}
		if (STR_QUERY.equalsIgnoreCase(s)) {
			return QUERY;
		}
		return DATA;
	}

	public static String toString(int value) {
		switch (value) {
		case DATA:
			return STR_DATA;
		case FORMULA:
			return STR_FORMULA;
		case QUERY:
			return STR_QUERY;
		default:
			return "";
		}
	}
}
