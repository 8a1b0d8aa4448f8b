/*
 * Converts the column expand source kinds Data and Custom between the codes 0 and 1 and their
 * names.
 */
package com.vellelia.yigo.meta.report;

public class ReportColumnExpandSourceType {
	public static final int Data = 0;
	public static final String STR_Data = "Data";
	public static final int Custom = 1;
	public static final String STR_Custom = "Custom";

	/**
	 * Ignores case. null or any other text gives -1, which toString turns into an empty string.
	 */
	public static int parse(String s) {
		int type = -1;
		if ("Data".equalsIgnoreCase(s)) {
			type = 0;
		} else if ("Custom".equalsIgnoreCase(s)) {
			type = 1;
		}
		return type;
	}

	public static String toString(int type) {
		String s = "";
		switch (type) {
		case 0:
			s = "Data";
			break;
		case 1:
			s = "Custom";
		}
		return s;
	}
}
