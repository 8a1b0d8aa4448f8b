/*
 * Converts the system field names Page, PageOfCount, RowIndexOfTotal and RowIndexOfPage to the
 * codes 0 to 3 and back.
 */
package com.vellelia.yigo.meta.report;

public class ReportCellSystemField
{
	public static final int Page = 0;
	public static final String STR_Page = "Page";
	public static final int PageOfCount = 1;
	public static final String STR_PageOfCount = "PageOfCount";
	public static final int RowIndexOfTotal = 2;
	public static final String STR_RowIndexOfTotal = "RowIndexOfTotal";
	public static final int RowIndexOfPage = 3;
	public static final String STR_RowIndexOfPage = "RowIndexOfPage";

	/**
	 * Case-insensitive, so "rowindexofpage" gives 3, while null or any other text gives -1. The
	 * first two codes equal those of ReportCellPageNo.
	 */
	public static int parse(String s)
	{
		int type = -1;
		if ("Page".equalsIgnoreCase(s))
		{
			type = 0;
		}
		else if ("PageOfCount".equalsIgnoreCase(s))
		{
			type = 1;
		}
		else if ("RowIndexOfTotal".equalsIgnoreCase(s))
		{
			type = 2;
		}
		else if ("RowIndexOfPage".equalsIgnoreCase(s))
		{
			type = 3;
		}
		return type;
	}

	/**
	 * Codes outside 0 to 3 return an empty string.
	 */
	public static String toString(int type)
	{
		String s = "";
		switch (type)
		{
		case 0:
			s = "Page";
			break;
		case 1:
			s = "PageOfCount";
			break;
		case 2:
			s = "RowIndexOfTotal";
			break;
		case 3:
			s = "RowIndexOfPage";
		}
		return s;
	}
}
