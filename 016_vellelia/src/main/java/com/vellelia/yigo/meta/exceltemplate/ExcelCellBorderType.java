/*
 * Maps border line styles between integer codes 0 to 6 and their names, so a style read as text
 * can be stored as a number and written back. parse and toString are inverses for the seven listed
 * names. parse ignores case, while toString always returns the constant's own spelling.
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
	 * Returns -1 when the text matches no name, including null, because equalsIgnoreCase on a
	 * constant returns false for a null argument; for example "thin" gives 2.
	 */
	public static int parse(String typeStr) {
		int type = -1;
		if (STR_Border_None.equalsIgnoreCase(typeStr)) {
			type = Border_None;
		} else if (STR_Border_Double.equalsIgnoreCase(typeStr)) {
			type = Border_Double;
		} else if (STR_Border_Thin.equalsIgnoreCase(typeStr)) {
			type = Border_Thin;
		} else if (STR_Border_Medium.equalsIgnoreCase(typeStr)) {
			type = Border_Medium;
		} else if (STR_Border_Dashed.equalsIgnoreCase(typeStr)) {
			type = Border_Dashed;
		} else if (STR_Border_Hair.equalsIgnoreCase(typeStr)) {
			type = Border_Hair;
		} else if (STR_Border_Thick.equalsIgnoreCase(typeStr)) {
			type = Border_Thick;
		}
		return type;
	}

	/**
	 * Codes outside 0 to 6, such as the -1 from a failed parse, match no case and give an empty
	 * string.
	 */
	public static String toString(int type) {
		String typeStr = "";
		switch (type) {
		case Border_None:
			typeStr = STR_Border_None;
			break;
		case Border_Double:
			typeStr = STR_Border_Double;
			break;
		case Border_Thin:
			typeStr = STR_Border_Thin;
			break;
		case Border_Medium:
			typeStr = STR_Border_Medium;
			break;
		case Border_Dashed:
			typeStr = STR_Border_Dashed;
			break;
		case Border_Hair:
			typeStr = STR_Border_Hair;
			break;
		case Border_Thick:
			typeStr = STR_Border_Thick;
			break;
		}
		return typeStr;
	}

}
