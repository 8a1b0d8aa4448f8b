/*
 * Converts the column expansion source between Data as 0 and Custom as 1; parse ignores case and
 * returns -1 for null or other text, and toString returns an empty string for any other code.
 */
package com.vellelia.yigo.meta.exceltemplate;

public class ExcelTemplateColumnExpandSourceType {

	public static final int Data = 0;
	public static final String STR_Data = "Data";

	public static final int Custom = 1;
	public static final String STR_Custom = "Custom";

	public static int parse(String typeStr) {
		int type = -1;
		if (STR_Data.equalsIgnoreCase(typeStr)) {
			type = Data;
		} else if (STR_Custom.equalsIgnoreCase(typeStr)) {
			type = Custom;
		}
		return type;
	}

	public static String toString(int type) {
		String typeStr = "";
		switch (type) {
		case Data:
			typeStr = STR_Data;
			break;
		case Custom:
			typeStr = STR_Custom;
			break;
		}
		
		return typeStr;
	}
}
