/*
 * Converts the two column expansion kinds, Title as 0 and Data as 1, between code and name. parse
 * ignores case and returns -1 for null or other text; toString returns an empty string for any
 * other code.
 */
package com.vellelia.yigo.meta.exceltemplate;

public class ExcelTemplateColumnExpandType {

	public static final int Title = 0;
	public static final String STR_Title = "Title";

	public static final int Data = 1;
	public static final String STR_Data = "Data";

	public static int parse(String typeStr) {
		int type = -1;
		if (STR_Title.equalsIgnoreCase(typeStr)) {
			type = Title;
		} else if (STR_Data.equalsIgnoreCase(typeStr)) {
			type = Data;
		}
		return type;
	}

	public static String toString(int type) {
		String typeStr = "";
		switch (type) {
		case Title:
			typeStr = STR_Title;
			break;
		case Data:
			typeStr = STR_Data;
			break;
		}
		return typeStr;
	}

}
