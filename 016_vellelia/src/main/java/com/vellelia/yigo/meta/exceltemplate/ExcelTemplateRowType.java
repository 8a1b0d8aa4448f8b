/*
 * Converts template row kinds between codes and names; here the codes start at 1, so Head is 1 and
 * Fix is 5, and 0 is not a row type.
 */
package com.vellelia.yigo.meta.exceltemplate;

public class ExcelTemplateRowType {

	public static final int Head = 1;
	public static final String STR_Head = "Head";
	
	public static final int DetailHead = 2;
	public static final String STR_DetailHead = "DetailHead";
	
	public static final int Detail = 3;
	public static final String STR_Detail = "Detail";
	
	public static final int Group = 4;
	public static final String STR_Group = "Group";
	
	public static final int Fix = 5;
	public static final String STR_Fix = "Fix";
	
	
	/**
	 * Returns -1 for null or unmatched text; "detailhead" gives 2, and the whole-string comparison
	 * keeps "Detail" from matching it.
	 */
	public static int parse(String typeStr) {
		int type = -1;
		if (STR_Head.equalsIgnoreCase(typeStr)) {
			type = Head;
		}else if (STR_DetailHead.equalsIgnoreCase(typeStr)) {
			type = DetailHead;
		}else if (STR_Detail.equalsIgnoreCase(typeStr)) {
			type = Detail;
		}else if (STR_Group.equalsIgnoreCase(typeStr)) {
			type = Group;
		}else if(STR_Fix.equalsIgnoreCase(typeStr)){
			type = Fix;
		}
		return type;
	}

	/**
	 * The cases are not in constant order, but each code still maps to its own name; 0 and -1 give
	 * an empty string.
	 */
	public static String toString(int type) {
		String typeStr = "";
		switch (type) {
		case Head:
			typeStr = STR_Head;
			break;
		case Detail:
			typeStr =STR_Detail;
			break;
		case DetailHead:
			typeStr = STR_DetailHead;
			break;
		case Group:
			typeStr = STR_Group;
			break;
		case Fix:
			typeStr = STR_Fix;
			break;
		}
		return typeStr;
	}
}
