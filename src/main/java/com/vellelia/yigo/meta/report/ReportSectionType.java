/*
 * Converts report section kinds between integer codes and names: PAGE_HEAD 0 as PageHead,
 * PARAGRAPH 1 as Paragraph, TABLE 2 as Table and PAGE_TAIL 3 as PageTail.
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
	
	public static int parse(String s) {
		// parse returns -1 for null and for any text that is not one of the four names, ignoring
		// case.
		int type = -1;
		if ("PageHead".equalsIgnoreCase(s)) {
			type = PAGE_HEAD;
		}else if ("Paragraph".equalsIgnoreCase(s)) {
			type = PARAGRAPH;
		}else if ("Table".equalsIgnoreCase(s)) {
			type = TABLE;
		}else if ("PageTail".equalsIgnoreCase(s)) {
			type = PAGE_TAIL;
		}
		return type;	
	}
	
	public static String toString(Integer type){
		if(type == null){
			return "";
		}
		// Stays null for codes outside 0 to 3, so toString returns null rather than an empty
		// string in that case.
		String s = null;
		switch (type) {
			case PAGE_HEAD:
				s = STR_PAGE_HEAD;
				break;
			case PARAGRAPH:
				s = STR_PARAGRAPH;
				break;
			case TABLE:
				s = STR_TABLE;
				break;
			case PAGE_TAIL:
				s = STR_PAGE_TAIL;
				break;
		}
	
		return s;
	}
}
