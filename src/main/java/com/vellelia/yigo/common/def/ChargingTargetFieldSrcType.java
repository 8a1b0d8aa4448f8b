/*
 * Converts three source-type codes to and from their text names, ignoring letter case when
 * parsing, so parse("formula") is 1 and toString(1) is "Formula".
 */
package com.vellelia.yigo.common.def;

/**
 * 源 单据字段设置-来源方式
 */
public class ChargingTargetFieldSrcType {
	public final static int SRC_TYPE_FIELD = 0;
	public final static String STR_SRC_TYPE_FIELD = "Field";
	
	public final static int SRC_TYPE_FORMULA = 1;
	public final static String STR_SRC_TYPE_FORMULA = "Formula";
	
	public final static int SRC_TYPE_RESULT = 2;
	public final static String STR_SRC_TYPE_RESULT = "Result";
	
	public static int parse(String str){
		// Null or unmatched text returns -1, a value no constant uses.
		int srcType = -1;		
		if(STR_SRC_TYPE_FIELD.equalsIgnoreCase(str)) {
			srcType = SRC_TYPE_FIELD;
		} else if(STR_SRC_TYPE_FORMULA.equalsIgnoreCase(str)) {
			srcType = SRC_TYPE_FORMULA;
		} else if(STR_SRC_TYPE_RESULT.equalsIgnoreCase(str)){
			srcType = SRC_TYPE_RESULT;
		}			
		return srcType;
	}
	
	public static String toString(int val){
		// Codes outside 0 to 2 reach the empty default and yield an empty string.
		String str = "";
		switch(val){
		case SRC_TYPE_FIELD:
			str = STR_SRC_TYPE_FIELD;
			break;
		case SRC_TYPE_FORMULA:
			str = STR_SRC_TYPE_FORMULA;
			break;
		case SRC_TYPE_RESULT:
			str = STR_SRC_TYPE_RESULT;
			break;
		default:
		}
		return str;
	}
}
