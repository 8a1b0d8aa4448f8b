/*
 * Maps report cell content kinds between the int codes 0 to 2 and their names, in both directions.
 */
package com.vellelia.yigo.meta.report;

public class ReportCellContentType {
	public static final int Text = 0;
	public static final String STR_Text = "Text";
	public static final int Image = 1;
	public static final String STR_Image = "Image";
	public static final int Chart = 2;
	public static final String STR_Chart = "Chart";

	/**
	 * Matching ignores case, so "image" gives 1. null or any other text gives -1.
	 */
	public static int parse(String s) {
		int type = -1;
		if ("Text".equalsIgnoreCase(s)) {
			type = 0;
		} else if ("Image".equalsIgnoreCase(s)) {
			type = 1;
		} else if ("Chart".equalsIgnoreCase(s)) {
			type = 2;
		}
		return type;
	}

	/**
	 * Returns null for codes outside 0 to 2, where the sibling mappers return an empty string.
	 */
	public static String toString(int type) {
		String s = null;
		switch (type) {
		case 0:
			s = "Text";
			break;
		case 1:
			s = "Image";
			break;
		case 2:
			s = "Chart";
		}
		return s;
	}

	/**
	 * Gives label,value pairs separated by semicolons, whose values match the int constants above.
	 */
	public static String getListString() {
		return "文本,0;图片,1;图表,2";
	}
}
