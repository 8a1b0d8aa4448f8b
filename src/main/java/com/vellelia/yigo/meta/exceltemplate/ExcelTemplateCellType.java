/*
 * Converts the template cell kinds Field, Formula, Const and ExcelFormula, coded 0 to 3, between
 * int codes and names.
 */
package com.vellelia.yigo.meta.exceltemplate;

public class ExcelTemplateCellType {
	public static final int Field = 0;
	public static final String STR_Field = "Field";

	public static final int Formula = 1;
	public static final String STR_Formula = "Formula";

	public static final int Const = 2;
	public static final String STR_Const = "Const";

	public static final int ExcelFormula = 3;
	public static final String STR_ExcelFormula = "ExcelFormula";

	/**
	 * Matching ignores case, so "excelformula" gives 3; null or an unknown name gives -1 without
	 * throwing.
	 */
	public static int parse(String str) {
		int result = -1;
		if (STR_Field.equalsIgnoreCase(str)) {
			result = Field;
		} else if (STR_Formula.equalsIgnoreCase(str)) {
			result = Formula;
		} else if (STR_Const.equalsIgnoreCase(str)) {
			result = Const;
		} else if (STR_ExcelFormula.equalsIgnoreCase(str)) {
			result = ExcelFormula;
		}
		return result;
	}

	/**
	 * Null and any code other than 0 to 3 give "", so a -1 from parse maps to "".
	 */
	public static String toString(Integer type) {
		if (type == null) {
			return "";
		}
		String result = "";
		switch (type) {
			case ExcelTemplateCellType.Field:
				result = ExcelTemplateCellType.STR_Field;
				break;
			case ExcelTemplateCellType.Formula:
				result = ExcelTemplateCellType.STR_Formula;
				break;
			case ExcelTemplateCellType.Const:
				result = ExcelTemplateCellType.STR_Const;
				break;
			case ExcelTemplateCellType.ExcelFormula:
				result = ExcelTemplateCellType.STR_ExcelFormula;
				break;
		}
		return result;
	}

}
