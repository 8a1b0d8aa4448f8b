package com.vellelia.yigo.common.def;

/**
 * What a map draws.
 * parse ignores case and gives POINT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class MapDrawType {

	public static final int POINT = 0;
	public static final String STR_POINT = "Point";

	public static final int LINE = 1;
	public static final String STR_LINE = "Line";

	public static final int POLYGON = 2;
	public static final String STR_POLYGON = "Polygon";

	/**
	 * Trimmed text is matched whole, case ignored. Null or unmatched text gives POINT, so a
	 * misspelt "Polygons" draws points.
	 */
	public static int parse(String name) {
		if (name == null) {
			return POINT;
		}
		String s = name.trim();
		if (STR_POINT.equalsIgnoreCase(s)) {
			return POINT;
		}
		if (STR_LINE.equalsIgnoreCase(s)) {
			return LINE;
		}
		if (STR_POLYGON.equalsIgnoreCase(s)) {
			return POLYGON;
		}
		return POINT;
	}

	/**
	 * Codes outside 0 to 2 give "".
	 */
	public static String toString(int value) {
		switch (value) {
		case POINT:
			return STR_POINT;
		case LINE:
			return STR_LINE;
		case POLYGON:
			return STR_POLYGON;
		default:
			return "";
		}
	}
}
