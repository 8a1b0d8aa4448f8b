package com.vellelia.yigo.common.def;

/**
 * How an upload shows its progress.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class UploadProgressType {

	/**
	 * NONE (0) is both a name and the fallback, so a null, blank or unknown name shows no
	 * progress.
	 */
	public static final int NONE = 0;
	public static final String STR_NONE = "None";

	public static final int STRIP = 1;
	public static final String STR_STRIP = "Strip";

	public static final int CIRCLE = 2;
	public static final String STR_CIRCLE = "Circle";

	public static final int PERCENT = 3;
	public static final String STR_PERCENT = "Percent";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_STRIP.equalsIgnoreCase(s)) {
			return STRIP;
		}
		if (STR_CIRCLE.equalsIgnoreCase(s)) {
			return CIRCLE;
		}
		if (STR_PERCENT.equalsIgnoreCase(s)) {
			return PERCENT;
		}
		return NONE;
	}

	/**
	 * Gives the names parse accepts; an unknown code gives "", which parses back as NONE.
	 */
	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case STRIP:
			return STR_STRIP;
		case CIRCLE:
			return STR_CIRCLE;
		case PERCENT:
			return STR_PERCENT;
		default:
			return "";
		}
	}
}
