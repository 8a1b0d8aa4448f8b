/*
 * Translates the nine report row kinds between their names and int codes, which run from 4 to 12
 * rather than from 0. The codes rise in the order declared, from TableTitleHead through
 * DetailHead, TableParagraph, LinkPrev, Detail, Group and LinkNext to DetailTail and
 * TableTitleTail. Group here is 9, while ReportColumnType uses 2 for its own Group, so the two
 * sets of codes are not interchangeable.
 */
package com.vellelia.yigo.meta.report;

public class ReportRowType {
	public static final int TableTitleHead = 4;
	public static final String STR_TableTitleHead = "TableTitleHead";
	public static final int DetailHead = 5;
	public static final String STR_DetailHead = "DetailHead";
	public static final int TableParagraph = 6;
	public static final String STR_TableParagraph = "TableParagraph";
	public static final int LinkPrev = 7;
	public static final String STR_LinkPrev = "LinkPrev";
	public static final int Detail = 8;
	public static final String STR_Detail = "Detail";
	public static final int Group = 9;
	public static final String STR_Group = "Group";
	public static final int LinkNext = 10;
	public static final String STR_LinkNext = "LinkNext";
	public static final int DetailTail = 11;
	public static final String STR_DetailTail = "DetailTail";
	public static final int TableTitleTail = 12;
	public static final String STR_TableTitleTail = "TableTitleTail";

	/**
	 * parse never returns 0 to 3: a match gives 4 to 12 and null or unknown text gives -1; for
	 * example, "detail" parses to 8.
	 */
	public static int parse(String s) {
		int type = -1;
		if ("TableTitleHead".equalsIgnoreCase(s)) {
			type = 4;
		} else if ("DetailHead".equalsIgnoreCase(s)) {
			type = 5;
		} else if ("TableParagraph".equalsIgnoreCase(s)) {
			type = 6;
		} else if ("LinkPrev".equalsIgnoreCase(s)) {
			type = 7;
		} else if ("Detail".equalsIgnoreCase(s)) {
			type = 8;
		} else if ("Group".equalsIgnoreCase(s)) {
			type = 9;
		} else if ("LinkNext".equalsIgnoreCase(s)) {
			type = 10;
		} else if ("DetailTail".equalsIgnoreCase(s)) {
			type = 11;
		} else if ("TableTitleTail".equalsIgnoreCase(s)) {
			type = 12;
		}

		return type;
	}

	/**
	 * Codes outside 4 to 12, including 0 to 3, return the empty string, while toString(parse(s))
	 * returns each known name in its declared casing.
	 */
	public static String toString(int type) {
		String s = "";
		switch(type) {
		case 4:
			s = "TableTitleHead";
			break;
		case 5:
			s = "DetailHead";
			break;
		case 6:
			s = "TableParagraph";
			break;
		case 7:
			s = "LinkPrev";
			break;
		case 8:
			s = "Detail";
			break;
		case 9:
			s = "Group";
			break;
		case 10:
			s = "LinkNext";
			break;
		case 11:
			s = "DetailTail";
			break;
		case 12:
			s = "TableTitleTail";
		}

		return s;
	}
}
