/*
 * Maps the two assign-type codes to their text names and back, so parse and toString invert each
 * other for codes 0 and 1.
 */
package com.vellelia.yigo.common.def;

/**
 * 源 单据字段设置-赋值方式
 */
public class ChargingTargetFieldAssignType {
	public final static int ASSIGN_TYPE_OVERWRITE = 0;
	public final static String STR_ASSIGN_TYPE_OVERWRITE = "Overwirte";
	
	public final static int ASSIGN_TYPE_ADD = 1;
	public final static String STR_ASSIGN_TYPE_ADD = "Add";
	
	public static int parse(String str){
		// Text matching neither name, including null, leaves -1; matching ignores case, so "add"
		// gives 1.
		int srcType = -1;		
		if(STR_ASSIGN_TYPE_OVERWRITE.equalsIgnoreCase(str)) {
			srcType = ASSIGN_TYPE_OVERWRITE;
		} else if(STR_ASSIGN_TYPE_ADD.equalsIgnoreCase(str)) {
			srcType = ASSIGN_TYPE_ADD;
		}
		return srcType;
	}
	
	public static String toString(int val){
		// Any code other than 0 or 1 yields an empty string.
		String str = "";
		switch(val){
		case ASSIGN_TYPE_OVERWRITE:
			str = STR_ASSIGN_TYPE_OVERWRITE;
			break;
		case ASSIGN_TYPE_ADD:
			str = STR_ASSIGN_TYPE_ADD;
			break;
		default:
		}
		return str;
	}
}
