/*
 * Converts the two column expand kinds, Title 0 and Data 1, between codes and names. parse gives
 * -1 for null or unknown text, and toString gives "" for null or any other code.
 */
package com.vellelia.yigo.meta.exceltemplate;

public class ExcelTemplateColumnExpandType {
	public static final int Title = 0;
	public static final String STR_Title = "Title";

	public static final int Data = 1;
	public static final String STR_Data = "Data";

	public static int parse(String str) {
		int result = -1;
		if (STR_Title.equalsIgnoreCase(str)) {
			result = Title;
		} else if (STR_Data.equalsIgnoreCase(str)) {
			result = Data;
		}
		return result;
	}

	public static String toString(Integer type) {
		if (type == null)
			return "";
		String result = "";
		switch (type) {
			case ExcelTemplateColumnExpandType.Title:
				result = ExcelTemplateColumnExpandType.STR_Title;
				break;
			case ExcelTemplateColumnExpandType.Data:
				result = ExcelTemplateColumnExpandType.STR_Data;
				break;
		}
		return result;
	}
}
