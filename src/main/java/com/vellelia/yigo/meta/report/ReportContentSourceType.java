/*
 * Converts where a report cell's content comes from between integer codes 0 to 5 and their names:
 * Field, Formula, Interface, PageNo, Const and System. parse tests each name in order, ignoring
 * case, and returns -1 when none matches; toString returns an empty string for null and for any
 * code outside 0 to 5.
 */
package com.vellelia.yigo.meta.report;

/**
 * 报表单元格内容来源类型
 */
public class ReportContentSourceType {
	
	public static final int Field = 0;//通过数据源方式取值
	public static final String STR_Field = "Field";
	
	public static final int Formula = 1;//公式取值
	public static final String STR_Formula = "Formula";
	
	public static final int Interface = 2;//通过接口取值
	public static final String STR_Interface = "Interface";
	
	public static final int PageNo = 3;//通过分页方式取值
	public static final String STR_PageNo = "PageNo";
	
	public static final int Const = 4;
	public static final String STR_Const = "Const";
	
	public static final int System = 5;
	public static final String STR_System = "System";
	
	public static int parse(String s) {
		int type = -1;
		
		if ("Field".equalsIgnoreCase(s)) {
			type = Field;
		}else if ("Formula".equalsIgnoreCase(s)) {
			type = Formula;
		}else if ("Interface".equalsIgnoreCase(s)) {
			type = Interface;
		}else if ("PageNo".equalsIgnoreCase(s)) {
			type = PageNo;
		}else if ("Const".equalsIgnoreCase(s)) {
			type = Const;
		}else if ("System".equalsIgnoreCase(s)) {
			type = System;
		}
		
		return type;
	}
	
	public static String toString(Integer type) {
		if(type == null){
			return "";
		}
		String s = "";
		switch (type) {
		case Field:
			s = STR_Field;
			break;
		case Formula:
			s = STR_Formula;
			break;
		case Interface:
			s = STR_Interface;
			break;
		case PageNo:
			s = STR_PageNo;
			break;
		case Const:
			s = STR_Const;
			break;
		case System:
			s = STR_System;
			break;
		}
		return s;
	}
	
	public static String getListString(){
		// Entries are a display label, a comma and a code, joined by semicolons; the string lists
		// codes 0, 1 and 2.
		return "字段,0;公式,1;接口,2";
	}
}
