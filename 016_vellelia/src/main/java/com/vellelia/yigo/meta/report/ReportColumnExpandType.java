/*
 * Converts the column expand kinds Title and Data between their int codes 0 and 1 and their names;
 * parse ignores case and gives -1 for null or unknown text.
 */
package com.vellelia.yigo.meta.report;

public class ReportColumnExpandType {
	public static final int Title = 0;
	public static final String STR_Title = "Title";
	public static final int Data = 1;
	public static final String STR_Data = "Data";

	public static int parse(String s) {
		int type = -1;
		if ("Title".equalsIgnoreCase(s)) {
			type = 0;
		} else if ("Data".equalsIgnoreCase(s)) {
			type = 1;
		}

		return type;
	}

	/**
	 * Any code other than 0 or 1 yields the empty string, not null.
	 */
	public static String toString(int type) {
		String s = "";
		switch(type) {
		case 0:
			s = "Title";
			break;
		case 1:
			s = "Data";
		}

		return s;
	}
}
