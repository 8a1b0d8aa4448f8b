/*
 * Converts report column kinds between integer codes and names: Fix 0, Expand 1, Group 2, Total 3.
 * MetaReportGridColumn keeps one of these codes in its type field and starts with Fix.
 */
package com.vellelia.yigo.meta.report;

/**
 * 列类型
 */
public class ReportColumnType {
	public static final int Fix = 0;
	public static final String STR_Fix = "Fix";
	
	public static final int Expand = 1;
	public static final String STR_Expand = "Expand";
	
	public static final int Group = 2;
	public static final String STR_Group = "Group";
	
	public static final int Total = 3;
	public static final String STR_Total = "Total";
	
	public static int parse(String s) {
		// -1 marks text that names no column kind, such as null or an empty string.
		int type = -1;
		
		if ("Fix".equalsIgnoreCase(s)) {
			type = Fix;
		}else if ("Expand".equalsIgnoreCase(s)) {
			type = Expand;
		}else if ("Group".equalsIgnoreCase(s)) {
			type = Group;
		}else if ("Total".equalsIgnoreCase(s)) {
			type = Total;
		}
		
		return type;
	}
	
	public static String toString(Integer type) {
		if(type == null){
			return "";
		}
		// Left null for codes outside 0 to 3, so toString(7) returns null.
		String s = null;
		
		switch (type) {
		case Fix:
			s = STR_Fix;
			break;
		case Expand:
			s = STR_Expand;
			break;
		case Group:
			s = STR_Group;
			break;
		case Total:
			s = STR_Total;
			break;
		}
		
		return s;
	}
}
