/*
 * Converts the two expand modes of a report column between codes and names, Title 0 and Data 1;
 * parse ignores case and returns -1 for any other text, and toString returns an empty string for
 * null or any other code.
 */
package com.vellelia.yigo.meta.report;

/**
 * 扩展列展开来类型
 */
public class ReportColumnExpandType {
	public static final int Title = 0;
	public static final String STR_Title = "Title";
	
	public static final int Data = 1;
	public static final String STR_Data = "Data";
	
	public static int parse(String s) {
		int type = -1;
		
		if ("Title".equalsIgnoreCase(s)) {
			type = Title;
		}else if ("Data".equalsIgnoreCase(s)) {
			type = Data;
		}
		
		return type;
	}
	
	public static String toString(Integer type) {
		if(type == null){
			return "";
		}
		String s = "";
		switch (type) {
		case Title:
			s = STR_Title;
			break;
		case Data:
			s = STR_Data;
			break;
		}
		return s;
	}
}
