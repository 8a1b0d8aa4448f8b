/*
 * Maps the two row expand kinds, Plat and Tree, between codes 0 and 1 and their names; parse
 * ignores case and returns -1 for null or other text.
 */
package com.vellelia.yigo.meta.report;

public class ReportRowExpandDataType {
	public static final int Plat = 0;
	public static final String STR_Plat = "Plat";
	public static final int Tree = 1;
	public static final String STR_Tree = "Tree";

	public static int parse(String s) {
		int type = -1;
		if ("Plat".equalsIgnoreCase(s)) {
			type = 0;
		} else if ("Tree".equalsIgnoreCase(s)) {
			type = 1;
		}

		return type;
	}

	/**
	 * Any code other than 0 or 1 gives the empty string.
	 */
	public static String toString(int type) {
		String s = "";
		switch(type) {
		case 0:
			s = "Plat";
			break;
		case 1:
			s = "Tree";
		}

		return s;
	}
}
