/*
 * Converts the four column kinds Fix, Expand, Group and Total between int codes 0 to 3 and their
 * names, matching names without regard to case.
 */
package com.vellelia.yigo.meta.report;

public class ReportColumnType {
	public static final int Fix = 0;
	public static final String STR_Fix = "Fix";
	public static final int Expand = 1;
	public static final String STR_Expand = "Expand";
	public static final int Group = 2;
	public static final String STR_Group = "Group";
	public static final int Total = 3;
	public static final String STR_Total = "Total";

	/**
	 * Null or unrecognised text returns -1, so callers must check for it before using the result
	 * as a code.
	 */
	public static int parse(String s) {
		int type = -1;
		if ("Fix".equalsIgnoreCase(s)) {
			type = 0;
		} else if ("Expand".equalsIgnoreCase(s)) {
			type = 1;
		} else if ("Group".equalsIgnoreCase(s)) {
			type = 2;
		} else if ("Total".equalsIgnoreCase(s)) {
			type = 3;
		}

		return type;
	}

	/**
	 * Unlike most of the type tables in this package, an unknown code returns null rather than an
	 * empty string; for example, toString(4) is null.
	 */
	public static String toString(int type) {
		String s = null;
		switch(type) {
		case 0:
			s = "Fix";
			break;
		case 1:
			s = "Expand";
			break;
		case 2:
			s = "Group";
			break;
		case 3:
			s = "Total";
		}

		return s;
	}
}
