/*
 * Converts report row kinds between integer codes and names. The codes run from 4 to 12 in this
 * order: TableTitleHead, DetailHead, TableParagraph, LinkPrev, Detail, Group, LinkNext,
 * DetailTail, TableTitleTail. parse matches a name ignoring case and returns -1 when none matches;
 * toString maps back and returns an empty string for null or any code outside 4 to 12.
 */
package com.vellelia.yigo.meta.report;

/**
 * 报表行类型
 */
public class ReportRowType {
	
	/**
	 * No code below 4 is defined here, so toString(0) through toString(3) return an empty string.
	 */
	public static final int TableTitleHead = 4;
	public static final String STR_TableTitleHead = "TableTitleHead";
	
	public static final int DetailHead = 5;
	public static final String STR_DetailHead = "DetailHead";
	
	public static final int TableParagraph = 6;
	public static final String STR_TableParagraph = "TableParagraph";
	
	public static final int LinkPrev = 7;
	public static final String STR_LinkPrev = "LinkPrev";
	
	public static final int Detail = 8;
	public static final String STR_Detail = "Detail";
	
	public static final int Group = 9;
	public static final String STR_Group = "Group";
	
	public static final int LinkNext = 10;
	public static final String STR_LinkNext = "LinkNext";
	
	public static final int DetailTail = 11;
	public static final String STR_DetailTail = "DetailTail";
	
	public static final int TableTitleTail = 12;
	public static final String STR_TableTitleTail = "TableTitleTail";

	public static int parse(String s) {
		// Each name must match in full, ignoring case: "detail" gives 8, while "DetailHeader"
		// matches nothing and gives -1.
		int type = -1;
		if ("TableTitleHead".equalsIgnoreCase(s)) {
			type = TableTitleHead;
		}else if ("DetailHead".equalsIgnoreCase(s)) {
			type = DetailHead;
		}else if ("TableParagraph".equalsIgnoreCase(s)) {
			type = TableParagraph;
		}else if ("LinkPrev".equalsIgnoreCase(s)) {
			type = LinkPrev;
		}else if ("Detail".equalsIgnoreCase(s)) {
			type = Detail;
		}else if ("Group".equalsIgnoreCase(s)) {
			type = Group;
		}else if ("LinkNext".equalsIgnoreCase(s)) {
			type = LinkNext;
		}else if ("DetailTail".equalsIgnoreCase(s)) {
			type = DetailTail;
		}else if ("TableTitleTail".equalsIgnoreCase(s)) {
			type = TableTitleTail;
		}
		return type;
	}

	public static String toString(Integer type) {
		if(type == null){
			return "";
		}
		String s = "";
		// The switch unboxes type; the null check above keeps it from throwing.
		switch (type) {
		case TableTitleHead:
			s = STR_TableTitleHead;
			break;
		case DetailHead:
			s = STR_DetailHead;
			break;
		case TableParagraph:
			s = STR_TableParagraph;
			break;
		case LinkPrev:
			s = STR_LinkPrev;
			break;
		case Detail:
			s = STR_Detail;
			break;
		case Group:
			s = STR_Group;
			break;
		case LinkNext:
			s = STR_LinkNext;
			break;
		case DetailTail:
			s = STR_DetailTail;
			break;
		case TableTitleTail:
			s = STR_TableTitleTail;
			break;
		}
		return s;
	}
	
}
