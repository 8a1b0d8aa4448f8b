/*
 * Defines integer codes with matching string names for three families: item types (field, formula,
 * constant), operators (add delta, assign) and edge kinds, including the quantity-focus edges
 * numbered 10 to 15. Static helpers convert in both directions. Parse methods match names
 * case-insensitively and fall back to Pointer (-1). Format methods return an empty string for null
 * and null for a code they do not list.
 */
package com.vellelia.yigo.meta.datamap.source;

public class FieldType {
    
    public final static int FIELD = 0;		//项目类型 字段
    public final static String STR_FIELD = "Field";
    public final static int FORMULA = 1;	//项目类型 公式
    public final static String STR_FORMULA = "Formula";
    public final static int CONST = 2;		//项目类型 常量
    public final static String STR_CONST = "Const";
    
    //操作符
    public final static int OP_ADD_DELTA = 0;
    public final static String STR_OP_ADD_DELTA = "AddDelta";
    public final static int OP_ASSIGN = 1;
    public final static String STR_OP_ASSIGN = "Assign";
	/**
	 * Every parse method returns this value for unrecognized input; the name STR_Pointer itself is
	 * not matched by any parse method.
	 */
	public final static int Pointer = -1;//无效数据
	public final static String STR_Pointer = "Pointer";
	
	//连线标识
	public final static int EDGE_NORMAL = 0;
	public final static String STR_EDGE_NORMAL = "Normal";
	public final static int EDGE_FOCUS = 1;
	public final static String STR_EDGE_FOCUS = "Focus";
	public final static int EDGE_MAP_KEY = 3;
	public final static String STR_EDGE_MAP_KEY = "MapKey";
	
	//连线标识,quantityFocus计量单位
	public final static int EDGE_QUANTITYFOCUS_QUANTITY = 10;
	public final static String STR_EDGE_QUANTITYFOCUS_QUANTITY = "QUANTITYFOCUS_QUANTITY";
	public final static int EDGE_QUANTITYFOCUS_UNITID = 11;
	public final static String STR_EDGE_QUANTITYFOCUS_UNITID = "QUANTITYFOCUS_UNITID";
	public final static int EDGE_QUANTITYFOCUS_BASEQUANTITY = 12;
	public final static String STR_EDGE_QUANTITYFOCUS_BASEQUANTITY = "QUANTITYFOCUS_BASEQUANTITY";
	public final static int EDGE_QUANTITYFOCUS_BASEUNITID = 13;
	public final static String STR_EDGE_QUANTITYFOCUS_BASEUNITID = "QUANTITYFOCUS_BASEUNITID";
	public final static int EDGE_QUANTITYFOCUS_NUMERATOR = 14;
	public final static String STR_EDGE_QUANTITYFOCUS_NUMERATOR = "QUANTITYFOCUS_NUMERATOR";
	public final static int EDGE_QUANTITYFOCUS_DENOMINATOR = 15;
	public final static String STR_EDGE_QUANTITYFOCUS_DENOMINATOR = "QUANTITYFOCUS_DENOMINATOR";
    
	/**
	 * Example: formatTypeString(2) returns "Const". formatTypeString(7) leaves temp null and
	 * returns null, while formatTypeString(null) returns the empty string.
	 */
	public static String formatTypeString(Integer type){
		if(type==null) return "";
		String temp = null;
		switch(type.intValue()){
			case FieldType.FIELD:
				temp = FieldType.STR_FIELD;
				break;
			case FieldType.FORMULA:
				temp = FieldType.STR_FORMULA;
				break;
			case FieldType.CONST:
				temp = FieldType.STR_CONST;
				break;
		}
		return temp;
	}
	
	/**
	 * Example: parseType("FORMULA") yields 1. An unknown or null string matches no branch, since
	 * equalsIgnoreCase is false for null, and yields Pointer, -1.
	 */
	public static int parseType(String str){
		int temp = Pointer;
		if(STR_FIELD.equalsIgnoreCase(str)){
			temp = FieldType.FIELD;
		}else if(STR_FORMULA.equalsIgnoreCase(str)){
			temp  = FieldType.FORMULA;
		}else if(STR_CONST.equalsIgnoreCase(str)){
			temp  = FieldType.CONST;
		}
		return temp;
	}
	
	/**
	 * Same pattern for operators: "assign" in any case gives 1, and anything else gives -1.
	 */
	public static int parseOpSign(String str){
		int temp = Pointer;
		if(STR_OP_ADD_DELTA.equalsIgnoreCase(str)){
			temp = FieldType.OP_ADD_DELTA;
		}else if(STR_OP_ASSIGN.equalsIgnoreCase(str)){
			temp  = FieldType.OP_ASSIGN;
		}
		return temp;
	}
	
	/**
	 * Reverse of parseOpSign for 0 and 1; other codes return null, and null returns the empty
	 * string.
	 */
	public static String formatOpSignString(Integer sign){
		if(sign==null) return "";
		String temp = null;
		switch(sign.intValue()){
			case FieldType.OP_ADD_DELTA:
				temp = FieldType.STR_OP_ADD_DELTA;
				break;
			case FieldType.OP_ASSIGN:
				temp = FieldType.STR_OP_ASSIGN;
				break;
		}
		return temp;
	}
	
	/**
	 * Checks Normal and Focus first, then the six quantity-focus names, then MapKey; all names are
	 * distinct, so the order does not change the result. Example: "quantityfocus_unitid" gives 11,
	 * and "Pointer" is not one of the listed names, so it gives -1.
	 */
	public static int parseEdgeType(String str){
		int temp = Pointer;
		if(STR_EDGE_NORMAL.equalsIgnoreCase(str)){
			temp = FieldType.EDGE_NORMAL;
		}else if(STR_EDGE_FOCUS.equalsIgnoreCase(str)){
			temp  = FieldType.EDGE_FOCUS;
		}
		
		//quantityFocus
		else if (STR_EDGE_QUANTITYFOCUS_QUANTITY.equalsIgnoreCase(str)) {
			temp = FieldType.EDGE_QUANTITYFOCUS_QUANTITY;
		} else if (STR_EDGE_QUANTITYFOCUS_UNITID.equalsIgnoreCase(str)) {
			temp = FieldType.EDGE_QUANTITYFOCUS_UNITID;
		}else if (STR_EDGE_QUANTITYFOCUS_BASEQUANTITY.equalsIgnoreCase(str)) {
			temp = FieldType.EDGE_QUANTITYFOCUS_BASEQUANTITY;
		}else if (STR_EDGE_QUANTITYFOCUS_BASEUNITID.equalsIgnoreCase(str)) {
			temp = FieldType.EDGE_QUANTITYFOCUS_BASEUNITID;
		}else if (STR_EDGE_QUANTITYFOCUS_NUMERATOR.equalsIgnoreCase(str)) {
			temp = FieldType.EDGE_QUANTITYFOCUS_NUMERATOR;
		}else if (STR_EDGE_QUANTITYFOCUS_DENOMINATOR.equalsIgnoreCase(str)) {
			temp = FieldType.EDGE_QUANTITYFOCUS_DENOMINATOR;
		}else if(FieldType.STR_EDGE_MAP_KEY.equalsIgnoreCase(str)) {
			temp = FieldType.EDGE_MAP_KEY;
		}
		return temp;
	}
	
	/**
	 * Covers every edge code that parseEdgeType produces, so formatting a parsed name gives back
	 * its canonical spelling, e.g. "mapkey" -> 3 -> "MapKey". The null check must come before the
	 * switch, which unboxes the Integer.
	 */
	public static String formatEdgeTypeString(Integer edgeType) {
		if (edgeType == null)
			return "";
		String temp = null;
		switch (edgeType) {
		case FieldType.EDGE_NORMAL:
			temp = FieldType.STR_EDGE_NORMAL;
			break;
		case FieldType.EDGE_FOCUS:
			temp = FieldType.STR_EDGE_FOCUS;
			break;
		case FieldType.EDGE_MAP_KEY:
			temp = FieldType.STR_EDGE_MAP_KEY;
			break;
		// quantityFocus
		case FieldType.EDGE_QUANTITYFOCUS_QUANTITY:
			temp = FieldType.STR_EDGE_QUANTITYFOCUS_QUANTITY;
			break;
		case FieldType.EDGE_QUANTITYFOCUS_UNITID:
			temp = FieldType.STR_EDGE_QUANTITYFOCUS_UNITID;
			break;
		case FieldType.EDGE_QUANTITYFOCUS_BASEQUANTITY:
			temp = FieldType.STR_EDGE_QUANTITYFOCUS_BASEQUANTITY;
			break;
		case FieldType.EDGE_QUANTITYFOCUS_BASEUNITID:
			temp = FieldType.STR_EDGE_QUANTITYFOCUS_BASEUNITID;
			break;
		case FieldType.EDGE_QUANTITYFOCUS_NUMERATOR:
			temp = FieldType.STR_EDGE_QUANTITYFOCUS_NUMERATOR;
			break;
		case FieldType.EDGE_QUANTITYFOCUS_DENOMINATOR:
			temp = FieldType.STR_EDGE_QUANTITYFOCUS_DENOMINATOR;
			break;
		}
		return temp;
	}
}
