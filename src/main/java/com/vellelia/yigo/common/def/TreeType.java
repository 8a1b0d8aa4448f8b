/*
 * Converts tree component types between their string names and int codes in both directions.
 */
package com.vellelia.yigo.common.def;

/**
 * 树组件的类型
 */
public class TreeType {
	
	/**
	 * 无
	 */
	public static final String STR_NONE = "None";
	
	/**
	 * 无
	 */
	public static final int None = -1;
	
	/**
	 * 字典
	 */
	public static final String STR_DICT = "Dict";
	
	/**
	 * 字典
	 */
	public static final int DICT = 0;
	
	/**
	 * 自定义
	 */
	public static final String STR_CUSTOM = "Custom";
	
	/**
	 * 自定义
	 */
	public static final int CUSTOM = 1;
	
	/**
	 * string to int
	 */
	public static int parse(String name) {
		// Unrecognized names, including null and "None", keep -1, which equals the None code.
		int type = -1;
		// Matching ignores case, so "dict" also gives DICT.
		if ("Dict".equalsIgnoreCase(name)) {
			type = DICT;
		}
		else if ("Custom".equalsIgnoreCase(name)) {
			type = CUSTOM;
		}
		return type;
	}
	
	/**
	 * int to string
	 */
	public static String toString(int type) {
		// Codes other than -1, 0 and 1 keep this empty string, so toString(5) returns "".
		String result = "";
		switch (type) {
		case None:
			result = STR_NONE;
			break;
			
		case DICT:
			result = STR_DICT;
			break;
			
		case CUSTOM:
			result = STR_CUSTOM;
			break;
		}
		
		return result;
	}
}
