/*
 * Converts chart kind codes 0 to 7 to their names and back. The codes follow the alphabetical
 * order of the names, from Area at 0 to VBar at 7. The default for a missing or unknown name is
 * LINE, code 2, not code 0.
 */
package com.vellelia.yigo.common.def;

/**
 * The kind of a chart.
 * parse ignores case and gives LINE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ChartType {

	public static final int AREA = 0;
	public static final String STR_AREA = "Area";

	public static final int HBAR = 1;
	public static final String STR_HBAR = "HBar";

	public static final int LINE = 2;
	public static final String STR_LINE = "Line";

	public static final int PIE = 3;
	public static final String STR_PIE = "Pie";

	public static final int SCATTER = 4;
	public static final String STR_SCATTER = "Scatter";

	public static final int STACKEDHBAR = 5;
	public static final String STR_STACKEDHBAR = "StackedHBar";

	public static final int STACKEDVBAR = 6;
	public static final String STR_STACKEDVBAR = "StackedVBar";

	public static final int VBAR = 7;
	public static final String STR_VBAR = "VBar";

	public static int parse(String name) {
		if (name == null) {
			// A null name gives LINE (2), while an int field left at Java's default 0 would mean
			// AREA, so the two defaults differ.
			return LINE;
		}
		// Trimming and equalsIgnoreCase let " pie " give PIE and "stackedhbar" give STACKEDHBAR.
		String s = name.trim();
		if (STR_AREA.equalsIgnoreCase(s)) {
			return AREA;
		}
		if (STR_HBAR.equalsIgnoreCase(s)) {
			return HBAR;
		}
		if (STR_LINE.equalsIgnoreCase(s)) {
			return LINE;
		}
		if (STR_PIE.equalsIgnoreCase(s)) {
			return PIE;
		}
		if (STR_SCATTER.equalsIgnoreCase(s)) {
			return SCATTER;
		}
		// Each test compares the whole string, so "HBar" above never catches "StackedHBar", and
		// the order of the checks does not matter.
		if (STR_STACKEDHBAR.equalsIgnoreCase(s)) {
			return STACKEDHBAR;
		}
		if (STR_STACKEDVBAR.equalsIgnoreCase(s)) {
			return STACKEDVBAR;
		}
		if (STR_VBAR.equalsIgnoreCase(s)) {
			return VBAR;
		}
		return LINE;
	}

	/**
	 * Names come back in their fixed spelling, so parse("vbar") followed by toString gives "VBar".
	 */
	public static String toString(int value) {
		switch (value) {
		case AREA:
			return STR_AREA;
		case HBAR:
			return STR_HBAR;
		case LINE:
			return STR_LINE;
		case PIE:
			return STR_PIE;
		case SCATTER:
			return STR_SCATTER;
		case STACKEDHBAR:
			return STR_STACKEDHBAR;
		case STACKEDVBAR:
			return STR_STACKEDVBAR;
		case VBAR:
			return STR_VBAR;
		default:
			return "";
		}
	}
}
