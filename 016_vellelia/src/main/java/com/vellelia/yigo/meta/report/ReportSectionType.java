/*
 * Converts the four kinds of report section, PageHead, Paragraph, Table and PageTail, between
 * codes 0 to 3 and their names.
 */
package com.vellelia.yigo.meta.report;

public class ReportSectionType {
	public static final int PAGE_HEAD = 0;
	public static final String STR_PAGE_HEAD = "PageHead";
	public static final int PARAGRAPH = 1;
	public static final String STR_PARAGRAPH = "Paragraph";
	public static final int TABLE = 2;
	public static final String STR_TABLE = "Table";
	public static final int PAGE_TAIL = 3;
	public static final String STR_PAGE_TAIL = "PageTail";

	/**
	 * Name matching ignores case; null or unmatched text returns -1.
	 */
	public static int parse(String s) {
		int type = -1;
		if ("PageHead".equalsIgnoreCase(s)) {
			type = 0;
		} else if ("Paragraph".equalsIgnoreCase(s)) {
			type = 1;
		} else if ("Table".equalsIgnoreCase(s)) {
			type = 2;
		} else if ("PageTail".equalsIgnoreCase(s)) {
			type = 3;
		}

		return type;
	}

	/**
	 * An out-of-range code returns null, so callers writing the name out need a null check; for
	 * example, toString(5) is null.
	 */
	public static String toString(int type) {
		String s = null;
		switch(type) {
		case 0:
			s = "PageHead";
			break;
		case 1:
			s = "Paragraph";
			break;
		case 2:
			s = "Table";
			break;
		case 3:
			s = "PageTail";
		}

		return s;
	}
}
