/*
 * Maps the eight ways a report value can be formatted, from Text to MultiDict, between int codes 0
 * to 7 and their names. For each of these codes, parse(toString(code)) gives the same code back.
 */
package com.vellelia.yigo.meta.report;

public class ReportFormatDataType {
	public static final int Text = 0;
	public static final String STR_Text = "Text";
	public static final int Dict = 1;
	public static final String STR_Dict = "Dict";
	public static final int Number = 2;
	public static final String STR_Number = "Number";
	public static final int List = 3;
	public static final String STR_List = "List";
	public static final int MultiList = 4;
	public static final String STR_MultiList = "MultiList";
	public static final int Money = 5;
	public static final String STR_Money = "Money";
	public static final int Date = 6;
	public static final String STR_Date = "Date";
	public static final int MultiDict = 7;
	public static final String STR_MultiDict = "MultiDict";

	/**
	 * Each name is tested in turn with equalsIgnoreCase, so "MONEY" gives 5; null or unknown text
	 * gives -1. The tests are whole-string matches, so "MultiList" never matches "List" and the
	 * order of the checks does not change the result.
	 */
	public static int parse(String s) {
		int type = -1;
		if ("Text".equalsIgnoreCase(s)) {
			type = 0;
		} else if ("Dict".equalsIgnoreCase(s)) {
			type = 1;
		} else if ("Number".equalsIgnoreCase(s)) {
			type = 2;
		} else if ("List".equalsIgnoreCase(s)) {
			type = 3;
		} else if ("MultiList".equalsIgnoreCase(s)) {
			type = 4;
		} else if ("Money".equalsIgnoreCase(s)) {
			type = 5;
		} else if ("Date".equalsIgnoreCase(s)) {
			type = 6;
		} else if ("MultiDict".equalsIgnoreCase(s)) {
			type = 7;
		}

		return type;
	}

	/**
	 * An unknown code, such as the -1 from a failed parse, yields the empty string rather than
	 * null, so bad input that is parsed and then written back ends up empty.
	 */
	public static String toString(int type) {
		String s = "";
		switch(type) {
		case 0:
			s = "Text";
			break;
		case 1:
			s = "Dict";
			break;
		case 2:
			s = "Number";
			break;
		case 3:
			s = "List";
			break;
		case 4:
			s = "MultiList";
			break;
		case 5:
			s = "Money";
			break;
		case 6:
			s = "Date";
			break;
		case 7:
			s = "MultiDict";
		}

		return s;
	}
}
