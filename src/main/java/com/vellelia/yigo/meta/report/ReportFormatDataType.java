/*
 * Converts the data type used to format a report value between integer codes and names: Text 0,
 * Dict 1, Number 2, List 3, MultiList 4, Money 5, Date 6 and MultiDict 7. parse checks the names
 * in that order with a case-insensitive comparison and returns -1 when none matches, which
 * includes null. toString maps a code back to its name and returns an empty string for null or for
 * a code outside 0 to 7.
 */
package com.vellelia.yigo.meta.report;

/**
 * 数据类型
 * 
 */
public class ReportFormatDataType {
	/**
	 * 常规文本类型
	 */
	public static final int Text = 0;
	public static final String STR_Text = "Text";

	/**
	 * 字典类型，即参照类型，指向参照元数据
	 */
	public static final int Dict = 1;
	public static final String STR_Dict = "Dict";

	/**
	 * 数值类型，设置分位符等格式的数值类型
	 */
	public static final int Number = 2;
	public static final String STR_Number = "Number";

	/**
	 * 列表类型，通常是树形参照，或者其它枚举类型
	 */
	public static final int List = 3;
	public static final String STR_List = "List";

	/**
	 * 多选列表类型，指向一个多选枚举列表
	 */
	public static final int MultiList = 4;
	public static final String STR_MultiList = "MultiList";

	/**
	 * 货币类型
	 */
	public static final int Money = 5;
	public static final String STR_Money = "Money";

	/**
	 * 日期类型
	 */
	public static final int Date = 6;
	public static final String STR_Date = "Date";

	/**
	 * 多选字典类型，即多选参照
	 */
	public static final int MultiDict = 7;
	public static final String STR_MultiDict = "MultiDict";

	public static int parse(String s) {
		int type = -1;
		if ("Text".equalsIgnoreCase(s)) {
			type = Text;
		}else if ("Dict".equalsIgnoreCase(s)) {
			type = Dict;
		}else if ("Number".equalsIgnoreCase(s)) {
			type = Number;
		}else if ("List".equalsIgnoreCase(s)) {
			type = List;
		}else if ("MultiList".equalsIgnoreCase(s)) {
			type = MultiList;
		}else if ("Money".equalsIgnoreCase(s)) {
			type = Money;
		}else if ("Date".equalsIgnoreCase(s)) {
			type = Date;
		}else if ("MultiDict".equalsIgnoreCase(s)) {
			type = MultiDict;
		}
		return type;
	}
	
	public static String toString(Integer type){
		if(type == null){
			return "";
		}
		String s = "";
		
		// Switching on the Integer unboxes it, which is why the null check must come first;
		// without it a null argument would throw a NullPointerException.
		switch (type) {
		case Text:
			s = STR_Text;
			break;
		case Dict:
			s = STR_Dict;
			break;//参照类型
		case Number:
			s = STR_Number;
			break;
		case List:
			s = STR_List;
			break;
		case MultiList:
			s = STR_MultiList;
			break;//多选枚举
		case Money:
			s = STR_Money;
			break;
		case Date:
			s = STR_Date;
			break;
		case MultiDict:
			s = STR_MultiDict;
			break;//多选参照
		}
		
		return s;
	}
}
