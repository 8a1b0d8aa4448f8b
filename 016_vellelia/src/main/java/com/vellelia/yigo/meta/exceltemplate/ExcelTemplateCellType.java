/*
 * Translates the three cell kinds Field, Formula and Const between codes 0, 1, 2 and their names;
 * parse ignores case and returns -1 for null or unknown text.
 */
package com.vellelia.yigo.meta.exceltemplate;

public class ExcelTemplateCellType {

	public static final int Field = 0;
	public static final String STR_Field = "Field";

	public static final int Formula = 1;
	public static final String STR_Formula = "Formula";

	public static final int Const = 2;
	public static final String STR_Const = "Const";
	
	public static int parse(String typeStr) {
		int type = -1;
		if (STR_Field.equalsIgnoreCase(typeStr)) {
			type = Field;
		} else if (STR_Formula.equalsIgnoreCase(typeStr)) {
			type = Formula;
		} else if (STR_Const.equalsIgnoreCase(typeStr)){
			type  =Const;
		}
		return type;
	}

	/**
	 * Unknown codes give an empty string, so toString(parse(x)) is empty for any unrecognised x.
	 */
	public static String toString(int type) {
		String typeStr = "";
		switch (type) {
		case Field:
			typeStr = STR_Field;
			break;
		case Formula:
			typeStr = STR_Formula;
			break;
		case Const:
			typeStr = STR_Const;
			break;
		}
		
		return typeStr;
	}

}
