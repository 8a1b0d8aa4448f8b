/*
 * Converts the sort directions None, Asc and Desc between the int codes 0 to 2 and their names.
 */
package com.vellelia.yigo.meta.report;

public class ReportCellSortType
{
	public static final int None = 0;
	public static final String STR_None = "None";
	public static final int Asc = 1;
	public static final String STR_Asc = "Asc";
	public static final int Desc = 2;
	public static final String STR_Desc = "Desc";

	/**
	 * Case-insensitive, so "DESC" gives 2. null or unrecognized text gives -1.
	 */
	public static int parse(String s)
	{
		int sortType = -1;
		if ("None".equalsIgnoreCase(s))
		{
			sortType = 0;
		}
		else if ("Asc".equalsIgnoreCase(s))
		{
			sortType = 1;
		}
		else if ("Desc".equalsIgnoreCase(s))
		{
			sortType = 2;
		}
		return sortType;
	}

	/**
	 * Codes other than 0, 1 and 2 give an empty string.
	 */
	public static String toString(int type)
	{
		String s = "";
		switch (type)
		{
		case 0:
			s = "None";
			break;
		case 1:
			s = "Asc";
			break;
		case 2:
			s = "Desc";
		}
		return s;
	}
}
