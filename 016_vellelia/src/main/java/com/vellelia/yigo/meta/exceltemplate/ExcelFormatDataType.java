/*
 * Converts cell data format kinds (text, dictionary, number, list, money, date and image) between
 * integer codes 0 to 8 and their names. parse reads a name without regard to case and toString
 * writes the constant's spelling back, so a round trip normalises case.
 */
package com.vellelia.yigo.meta.exceltemplate;

public class ExcelFormatDataType {

	public static final int Text = 0;
	public static final String STR_Text = "Text";

	public static final int Dict = 1;
	public static final String STR_Dict = "Dict";

	public static final int Number = 2;
	public static final String STR_Number = "Number";

	public static final int List = 3;
	public static final String STR_List = "List";
	
	public static final int MultiList = 4;
	public static final String STR_MultiList = "MultiList";
	
	public static final int Money = 5;
	public static final String STR_Money = "Money";
	
	public static final int Date = 6;
	public static final String STR_Date = "Date";
	

	public static final int Image = 7;
	public static final String STR_Image = "Image";
	
	public static final int ImageList = 8;
	public static final String STR_ImageList = "ImageList";
	
	/**
	 * Tests each name in turn and keeps -1 if none matches or the input is null; "MULTILIST"
	 * yields 4, and because names are compared whole, "List" never matches "MultiList".
	 */
	public static int parse(String typeStr) {
		int type = -1;
		if (STR_Text.equalsIgnoreCase(typeStr)) {
			type = Text;
		} else if (STR_Dict.equalsIgnoreCase(typeStr)) {
			type = Dict;
		} else if (STR_Number.equalsIgnoreCase(typeStr)) {
			type = Number;
		} else if (STR_List.equalsIgnoreCase(typeStr)) {
			type = List;
		} else if (STR_MultiList.equalsIgnoreCase(typeStr)) {
			type = MultiList;
		} else if (STR_Money.equalsIgnoreCase(typeStr)) {
			type = Money;
		} else if (STR_Date.equalsIgnoreCase(typeStr)) {
			type = Date;
		} else if (STR_Image.equalsIgnoreCase(typeStr)) {
			type = Image;
		}else if (STR_ImageList.equalsIgnoreCase(typeStr)) {
			type = ImageList;
		}
		
		return type;
	}

	/**
	 * Any code without a case, for example -1 or 9, leaves the initial empty string as the result.
	 */
	public static String toString(int type) {
		String typeStr = "";
		switch (type) {
		case Text:
			typeStr = STR_Text;
			break;
		case Dict:
			typeStr = STR_Dict;
			break;
		case Number:
			typeStr = STR_Number;
			break;
		case List:
			typeStr = STR_List;
			break;
		case MultiList:
			typeStr = STR_MultiList;
			break;
		case Money:
			typeStr = STR_Money;
			break;
		case Date:
			typeStr = STR_Date;
			break;
		case Image:
			typeStr = STR_Image;
			break;
		case ImageList:
			typeStr = STR_ImageList;
			break;		
		}
		return typeStr;
	}

}
