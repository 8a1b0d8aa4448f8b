/*
 * Translates the six content source kinds, Field through System, between int codes 0 to 5 and
 * their names, and offers a list string for picking a source.
 */
package com.vellelia.yigo.meta.report;

public class ReportContentSourceType {
	public static final int Field = 0;
	public static final String STR_Field = "Field";
	public static final int Formula = 1;
	public static final String STR_Formula = "Formula";
	public static final int Interface = 2;
	public static final String STR_Interface = "Interface";
	public static final int PageNo = 3;
	public static final String STR_PageNo = "PageNo";
	public static final int Const = 4;
	public static final String STR_Const = "Const";
	public static final int System = 5;
	public static final String STR_System = "System";

	/**
	 * Case is ignored, so "pageno" parses to 3; null or unknown text gives -1.
	 */
	public static int parse(String s) {
		int type = -1;
		if ("Field".equalsIgnoreCase(s)) {
			type = 0;
		} else if ("Formula".equalsIgnoreCase(s)) {
			type = 1;
		} else if ("Interface".equalsIgnoreCase(s)) {
			type = 2;
		} else if ("PageNo".equalsIgnoreCase(s)) {
			type = 3;
		} else if ("Const".equalsIgnoreCase(s)) {
			type = 4;
		} else if ("System".equalsIgnoreCase(s)) {
			type = 5;
		}

		return type;
	}

	/**
	 * Codes outside 0 to 5 fall through the switch and return the empty string.
	 */
	public static String toString(int type) {
		String s = "";
		switch(type) {
		case 0:
			s = "Field";
			break;
		case 1:
			s = "Formula";
			break;
		case 2:
			s = "Interface";
			break;
		case 3:
			s = "PageNo";
			break;
		case 4:
			s = "Const";
			break;
		case 5:
			s = "System";
		}

		return s;
	}

	/**
	 * The string holds label,code pairs separated by semicolons and covers only codes 0, 1 and 2,
	 * so PageNo, Const and System cannot be picked from it.
	 */
	public static String getListString() {
		return "字段,0;公式,1;接口,2";
	}
}
