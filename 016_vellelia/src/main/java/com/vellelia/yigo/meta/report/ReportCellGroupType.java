/*
 * Converts cell grouping kinds between the int codes 0 to 2 and their names, and supplies a fixed
 * label list for those codes.
 */
package com.vellelia.yigo.meta.report;

public class ReportCellGroupType {
	public static final int None = 0;
	public static final String STR_None = "None";
	public static final int RowGroup = 1;
	public static final String STR_RowGroup = "RowGroup";
	public static final int RowTreeGroup = 2;
	public static final String STR_RowTreeGroup = "RowTreeGroup";

	/**
	 * Case-insensitive, so "rowtreegroup" gives 2. null or unknown text gives -1.
	 */
	public static int parse(String s) {
		int groupType = -1;
		if ("None".equalsIgnoreCase(s)) {
			groupType = 0;
		} else if ("RowGroup".equalsIgnoreCase(s)) {
			groupType = 1;
		} else if ("RowTreeGroup".equalsIgnoreCase(s)) {
			groupType = 2;
		}
		return groupType;
	}

	/**
	 * Unknown codes, including -1 from parse, give an empty string.
	 */
	public static String toString(int type) {
		String s = "";
		switch (type) {
		case 0:
			s = "None";
			break;
		case 1:
			s = "RowGroup";
			break;
		case 2:
			s = "RowTreeGroup";
		}
		return s;
	}

	public static String getListString() {
		return "无分组,0;行分组,1;树形行分组,2";
	}
}
