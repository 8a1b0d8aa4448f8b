/*
 * Converts a cell's row grouping mode between integer codes and names: None 0, RowGroup 1,
 * RowTreeGroup 2. parse matches names ignoring case and gives -1 when nothing matches, for example
 * for null or "Group"; toString returns an empty string for null or an unknown code.
 */
package com.vellelia.yigo.meta.report;

public class ReportCellGroupType {
	
	public static final int None = 0;
	public static final String STR_None = "None";
	
	public static final int RowGroup = 1;
	public static final String STR_RowGroup = "RowGroup";
	
	public static final int RowTreeGroup = 2;
	public static final String STR_RowTreeGroup = "RowTreeGroup";
	

	public static int parse(String s) {
		int groupType = -1;
		
		if ("None".equalsIgnoreCase(s)) {
			groupType = None;
		}else if ("RowGroup".equalsIgnoreCase(s)) {
			groupType = RowGroup;
		}else if ("RowTreeGroup".equalsIgnoreCase(s)) {
			groupType = RowTreeGroup;
		}
		
		return groupType;
	}
	
	public static String toString(Integer type) {
		if(type == null){
			return "";
		}
		String s = "";
		switch (type) {
		case None:
			s = STR_None;
			break;
		case RowGroup:
			s = STR_RowGroup;
			break;
		case RowTreeGroup:
			s = STR_RowTreeGroup;
			break;
		}
		return s;
	}

	public static String getListString() {
		// Feeds a pick list: each entry is a display label, a comma and the code, with entries
		// separated by semicolons.
		return "无分组,0;行分组,1;树形行分组,2"; 
	}
	
}
