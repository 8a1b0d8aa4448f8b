/*
 * Maps the data types a cell format can carry, from Text at 0 to MultiDict at 9, between int codes
 * and names. parse and toString reverse each other over these ten values. For input outside the
 * set, parse returns -1 and toString returns "". Within this class, the names List, Number and
 * Date used in expressions refer to these int codes.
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

	public static final int MultiDict = 9;
	public static final String STR_MultiDict = "MultiDict";

	/**
	 * The constant is the receiver, so null never throws. Ignoring case, "money" gives 5 and
	 * "MULTIDICT" gives 9, while null, "" or any unlisted name gives -1. No two names are equal
	 * ignoring case, so the order of the checks does not change the result.
	 */
	public static int parse(String str) {
		int result = -1;
		if (STR_Text.equalsIgnoreCase(str)) {
			result = Text;
		} else if (STR_Dict.equalsIgnoreCase(str)) {
			result = Dict;
		} else if (STR_Number.equalsIgnoreCase(str)) {
			result = Number;
		} else if (STR_List.equalsIgnoreCase(str)) {
			result = List;
		} else if (STR_MultiList.equalsIgnoreCase(str)) {
			result = MultiList;
		} else if (STR_Money.equalsIgnoreCase(str)) {
			result = Money;
		} else if (STR_Date.equalsIgnoreCase(str)) {
			result = Date;
		} else if (STR_Image.equalsIgnoreCase(str)) {
			result = Image;
		} else if (STR_ImageList.equalsIgnoreCase(str)) {
			result = ImageList;
		} else if (STR_MultiDict.equalsIgnoreCase(str)) {
			result = MultiDict;
		}

		return result;
	}

	/**
	 * Returns "" for null and for any code outside 0 to 9; for example, toString(8) gives
	 * "ImageList" and toString(-1) gives "".
	 */
	public static String toString(Integer type) {
		if (type == null) {
			return "";
		}
		String result = "";
		switch (type) {
			case ExcelFormatDataType.Text:
				result = ExcelFormatDataType.STR_Text;
				break;
			case ExcelFormatDataType.Dict:
				result = ExcelFormatDataType.STR_Dict;
				break;
			case ExcelFormatDataType.Number:
				result = ExcelFormatDataType.STR_Number;
				break;
			case ExcelFormatDataType.List:
				result = ExcelFormatDataType.STR_List;
				break;
			case ExcelFormatDataType.MultiList:
				result = ExcelFormatDataType.STR_MultiList;
				break;
			case ExcelFormatDataType.Money:
				result = ExcelFormatDataType.STR_Money;
				break;
			case ExcelFormatDataType.Date:
				result = ExcelFormatDataType.STR_Date;
				break;
			case ExcelFormatDataType.Image:
				result = ExcelFormatDataType.STR_Image;
				break;
			case ExcelFormatDataType.ImageList:
				result = ExcelFormatDataType.STR_ImageList;
				break;
			case ExcelFormatDataType.MultiDict:
				result = ExcelFormatDataType.STR_MultiDict;
				break;
		}
		return result;
	}
}
