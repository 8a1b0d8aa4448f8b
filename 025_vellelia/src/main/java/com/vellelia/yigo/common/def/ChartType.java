package com.vellelia.yigo.common.def;

/**
 * The kind of a chart.
 * parse ignores case and gives LINE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ChartType {

	public static final int LINE = 0;
	public static final String STR_LINE = "Line";

	public static final int BAR = 1;
	public static final String STR_BAR = "Bar";

	public static final int PIE = 2;
	public static final String STR_PIE = "Pie";

	public static final int AREA = 3;
	public static final String STR_AREA = "Area";

	public static final int SCATTER = 4;
	public static final String STR_SCATTER = "Scatter";

	public static final int RADAR = 5;
	public static final String STR_RADAR = "Radar";

	public static int parse(String name) {
		if (name == null) {
			return LINE;
		}
		String s = name.trim();
		if (STR_LINE.equalsIgnoreCase(s)) {
			return LINE;
		}
		if (STR_BAR.equalsIgnoreCase(s)) {
			return BAR;
		}
		if (STR_PIE.equalsIgnoreCase(s)) {
			return PIE;
		}
		if (STR_AREA.equalsIgnoreCase(s)) {
			return AREA;
		}
		if (STR_SCATTER.equalsIgnoreCase(s)) {
			return SCATTER;
		}
		if (STR_RADAR.equalsIgnoreCase(s)) {
			return RADAR;
		}
		return LINE;
	}

	public static String toString(int value) {
		switch (value) {
		case LINE:
			return STR_LINE;
		case BAR:
			return STR_BAR;
		case PIE:
			return STR_PIE;
		case AREA:
			return STR_AREA;
		case SCATTER:
			return STR_SCATTER;
		case RADAR:
			return STR_RADAR;
		default:
			return "";
		}
	}
}
