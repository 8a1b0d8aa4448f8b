/*
 * Maps cell border styles between the int codes 0 to 6 and their names. parse turns a name into a
 * code and toString turns a code back into its name, so each of the seven styles makes a round
 * trip.
 */
package com.vellelia.yigo.meta.exceltemplate;

public class ExcelCellBorderType {
	public static final int Border_None = 0;
	public static final String STR_Border_None = "None";

	public static final int Border_Double = 1;
	public static final String STR_Border_Double = "Double";

	public static final int Border_Thin = 2;
	public static final String STR_Border_Thin = "Thin";

	public static final int Border_Medium = 3;
	public static final String STR_Border_Medium = "Medium";

	public static final int Border_Dashed = 4;
	public static final String STR_Border_Dashed = "Dashed";

	public static final int Border_Hair = 5;
	public static final String STR_Border_Hair = "Hair";

	public static final int Border_Thick = 6;
	public static final String STR_Border_Thick = "Thick";

	/**
	 * The constant is the receiver of equalsIgnoreCase, so a null str causes no exception. Null,
	 * "" or an unknown name all return -1. Matching ignores case: "thin" returns 2.
	 */
	public static int parse(String str) {
		int result = -1;
		if (STR_Border_None.equalsIgnoreCase(str)) {
			result = Border_None;
		} else if (STR_Border_Double.equalsIgnoreCase(str)) {
			result = Border_Double;
		} else if (STR_Border_Thin.equalsIgnoreCase(str)) {
			result = Border_Thin;
		} else if (STR_Border_Medium.equalsIgnoreCase(str)) {
			result = Border_Medium;
		} else if (STR_Border_Dashed.equalsIgnoreCase(str)) {
			result = Border_Dashed;
		} else if (STR_Border_Hair.equalsIgnoreCase(str)) {
			result = Border_Hair;
		} else if (STR_Border_Thick.equalsIgnoreCase(str)) {
			result = Border_Thick;
		}
		return result;
	}

	/**
	 * Null, and any code outside 0 to 6 such as the -1 from a failed parse, return "". An unknown
	 * name therefore does not survive parse followed by toString.
	 */
	public static String toString(Integer type) {
		if (type == null) {
			return "";
		}
		String result = "";
		switch (type) {
			case ExcelCellBorderType.Border_None:
				result = ExcelCellBorderType.STR_Border_None;
				break;
			case ExcelCellBorderType.Border_Double:
				result = ExcelCellBorderType.STR_Border_Double;
				break;
			case ExcelCellBorderType.Border_Thin:
				result = ExcelCellBorderType.STR_Border_Thin;
				break;
			case ExcelCellBorderType.Border_Medium:
				result = ExcelCellBorderType.STR_Border_Medium;
				break;
			case ExcelCellBorderType.Border_Dashed:
				result = ExcelCellBorderType.STR_Border_Dashed;
				break;
			case ExcelCellBorderType.Border_Hair:
				result = ExcelCellBorderType.STR_Border_Hair;
				break;
			case ExcelCellBorderType.Border_Thick:
				result = ExcelCellBorderType.STR_Border_Thick;
				break;
		}
		return result;
	}
}
