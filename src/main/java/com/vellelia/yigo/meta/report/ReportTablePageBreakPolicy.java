/*
 * Converts a table's page break policy between integer codes and names: None 0, GroupHead 1,
 * ForcedBreak 2.
 */
package com.vellelia.yigo.meta.report;

/**
 * 表格分页换页策略
 */
public class ReportTablePageBreakPolicy {
	public static final int None = 0;
	public static final String STR_None = "None";
	
	public static final int GroupHead = 1;
	public static final String STR_GroupHead = "GroupHead";
	
	public static final int ForcedBreak = 2;
	public static final String STR_ForcedBreak = "ForcedBreak";
	

	public static int parse(String s) {
		// parse starts from None rather than -1, so null, "None" or any unknown text all give 0;
		// only GroupHead and ForcedBreak, in any letter case, give other codes.
		int type = None;
		
		if ("GroupHead".equalsIgnoreCase(s)) {
			type = GroupHead;
		}else if ("ForcedBreak".equalsIgnoreCase(s)) {
			type = ForcedBreak;
		}
		
		return type;
	}
	
	public static String toString(Integer type) {
		if(type == null){
			return "";
		}
		String s = "";
		switch (type) {
		case None:
			s = STR_None;
			break;
		case GroupHead:
			s = STR_GroupHead;
			break;
		case ForcedBreak:
			s = STR_ForcedBreak;
			break;
		}
		return s;
	}
}
