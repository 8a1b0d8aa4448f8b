/*
 * Converts a cell's sort order between integer codes and names: None 0, Asc 1, Desc 2.
 */
package com.vellelia.yigo.meta.report;

/**
 * 单元格排序方式
 */
public class ReportCellSortType {
	
	public static final int None = 0;
	public static final String STR_None = "None";
	
	public static final int Asc = 1;
	public static final String STR_Asc = "Asc";
	
	public static final int Desc = 2;
	public static final String STR_Desc = "Desc";

	public static int parse(String s) {
		// Stays -1 when no name matches; equalsIgnoreCase returns false for null, so parse(null)
		// also yields -1, while parse("desc") yields 2.
		int sortType = -1;
		
		if ("None".equalsIgnoreCase(s)) {
			sortType = None;
		}else if ("Asc".equalsIgnoreCase(s)) {
			sortType = Asc;
		}else if ("Desc".equalsIgnoreCase(s)) {
			sortType = Desc;
		}
		
		return sortType;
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
		case Asc:
			s = STR_Asc;
			break;
		case Desc:
			s = STR_Desc;
			break;
		}
		return s;
	}
	
}
