/*
 * Maps the lower-case names true and false to codes 0 and 1, with true as 0; parse ignores case,
 * so "TRUE" gives 0, and returns -1 otherwise, while toString gives an empty string for other
 * codes.
 */
package com.vellelia.yigo.meta.exceltemplate;

public class ExcelTemplateTrueFalseType {

	public static final int True = 0;
	public static final String STR_True = "true";

	public static final int False = 1;
	public static final String STR_False = "false";

	public static int parse(String typeStr) {
		int type = -1;
		if (STR_True.equalsIgnoreCase(typeStr)) {
			type = True;
		} else if (STR_False.equalsIgnoreCase(typeStr)) {
			type = False;
		}
		return type;
	}

	public static String toString(int type) {
		String typeStr = "";
		switch (type) {
		case True:
			typeStr = STR_True;
			break;
		case False:
			typeStr = STR_False;
			break;
		}
		return typeStr;
	}

}
