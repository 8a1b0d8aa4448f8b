/*
 * Converts template row kinds, from Head at 1 to Total at 6, between int codes and names. Codes
 * start at 1, so 0 is not a row kind.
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

	public static final int Total = 6;
	public static final String STR_Total = "Total";

	/**
	 * Matching ignores case, and null input does not throw because the constant is the receiver:
	 * "detailhead" gives 2, and anything unknown gives -1.
	 */
	public static int parse(String str) {
		int result = -1;
		if (STR_Head.equalsIgnoreCase(str)) {
			result = Head;
		} else if (STR_DetailHead.equalsIgnoreCase(str)) {
			result = DetailHead;
		} else if (STR_Detail.equalsIgnoreCase(str)) {
			result = Detail;
		} else if (STR_Group.equalsIgnoreCase(str)) {
			result = Group;
		} else if (STR_Fix.equalsIgnoreCase(str)) {
			result = Fix;
		} else if (STR_Total.equalsIgnoreCase(str)) {
			result = Total;
		}
		return result;
	}

	/**
	 * Returns "" for null, 0, -1 and any code above 6; for example, toString(4) gives "Group".
	 */
	public static String toString(Integer type) {
		if (type == null)
			return "";
		String result = "";
		switch (type) {
			case ExcelTemplateRowType.Head:
				result = ExcelTemplateRowType.STR_Head;
				break;
			case ExcelTemplateRowType.DetailHead:
				result = ExcelTemplateRowType.STR_DetailHead;
				break;
			case ExcelTemplateRowType.Detail:
				result = ExcelTemplateRowType.STR_Detail;
				break;
			case ExcelTemplateRowType.Group:
				result = ExcelTemplateRowType.STR_Group;
				break;
			case ExcelTemplateRowType.Fix:
				result = ExcelTemplateRowType.STR_Fix;
				break;
			case ExcelTemplateRowType.Total:
				result = ExcelTemplateRowType.STR_Total;
				break;
		}
		return result;
	}
}
