/*
 * Converts report underline style names to int codes and back. parse ignores case and falls back
 * to None (-1) for any unmatched text. toString falls back to "None" for any unknown code. For
 * example, parse("dashed") gives 1, and toString(1) gives "Dashed".
 */
package com.vellelia.yigo.meta.report;

public class ReportUnderLineStyle {
	public static final int None = -1;
	public static final String STR_NONE = "None";

	public static final int SolidNormal = 0;
	public static final String STR_SOLIDNORMAL = "SolidNormal";

	public static final int Dashed = 1;
	public static final String STR_DASHED = "Dashed";

	public static final int SolidBold = 2;
	public static final String STR_SOLIDBOLD = "SolidBold";

	/**
	 * s must be non-null, because equalsIgnoreCase is called on it.
	 */
	public static int parse(String s) {
		int type = None;
		if (s.equalsIgnoreCase(STR_SOLIDNORMAL)) {
			type = SolidNormal;
		} else if (s.equalsIgnoreCase(STR_DASHED)) {
			type = Dashed;
		} else if (s.equalsIgnoreCase(STR_SOLIDBOLD)) {
			type = SolidBold;
		}
		return type;
	}

	public static String toString(int t) {
		// Any code outside 0 to 2, including -1, falls through the switch and yields "None".
		String s = STR_NONE;
		switch (t) {
		case ReportUnderLineStyle.SolidNormal:
			s = STR_SOLIDNORMAL;
			break;
		case ReportUnderLineStyle.Dashed:
			s = STR_DASHED;
			break;
		case ReportUnderLineStyle.SolidBold:
			s = STR_SOLIDBOLD;
			break;
		}
		return s;
	}
}
