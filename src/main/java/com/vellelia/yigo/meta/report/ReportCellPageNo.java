/*
 * Converts the page-number kinds Page and PageOfCount between the codes 0 and 1 and their names.
 */
package com.vellelia.yigo.meta.report;

public class ReportCellPageNo {
	public static final int Page = 0;
	public static final String STR_Page = "Page";
	public static final int PageOfCount = 1;
	public static final String STR_PageOfCount = "PageOfCount";

	/**
	 * Case-insensitive, and null or unknown text gives -1. toString maps any code other than 0 or
	 * 1 to an empty string.
	 */
	public static int parse(String s) {
		int type = -1;
		if ("Page".equalsIgnoreCase(s)) {
			type = 0;
		} else if ("PageOfCount".equalsIgnoreCase(s)) {
			type = 1;
		}
		return type;
	}

	public static String toString(int type) {
		String s = "";
		switch (type) {
		case 0:
			s = "Page";
			break;
		case 1:
			s = "PageOfCount";
		}
		return s;
	}
}
