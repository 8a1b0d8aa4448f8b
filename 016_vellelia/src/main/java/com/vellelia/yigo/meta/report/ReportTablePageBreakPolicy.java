/*
 * Maps the table page-break policies None and GroupHead between codes 0 and 1 and their names.
 */
package com.vellelia.yigo.meta.report;

public class ReportTablePageBreakPolicy {
	public static final int None = 0;
	public static final String STR_None = "None";
	public static final int GroupHead = 1;
	public static final String STR_GroupHead = "GroupHead";

	public static int parse(String s) {
		// anything other than GroupHead falls back to None
		int type = 0;
		if ("GroupHead".equalsIgnoreCase(s)) {
			type = 1;
		}

		return type;
	}

	/**
	 * Codes other than 0 or 1 give the empty string, although parse itself only ever yields 0 or
	 * 1.
	 */
	public static String toString(int type) {
		String s = "";
		switch(type) {
		case 0:
			s = "None";
			break;
		case 1:
			s = "GroupHead";
		}

		return s;
	}
}
