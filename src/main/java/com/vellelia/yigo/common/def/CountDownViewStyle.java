package com.vellelia.yigo.common.def;

/**
 * The look of a count down view.
 * parse ignores case and gives RECTANGLE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class CountDownViewStyle {

	public static final int RECTANGLE = 0;
	public static final String STR_RECTANGLE = "Rectangle";

	public static final int CIRCLE = 1;
	public static final String STR_CIRCLE = "Circle";

	/**
	 * Only "Circle" in some case gives CIRCLE. Null, blank and any other name give RECTANGLE, code
	 * 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return RECTANGLE;
		}
		String s = name.trim();
		if (STR_RECTANGLE.equalsIgnoreCase(s)) {
			return RECTANGLE;
		}
		if (STR_CIRCLE.equalsIgnoreCase(s)) {
			return CIRCLE;
		}
		return RECTANGLE;
	}

	public static String toString(int value) {
		switch (value) {
		case RECTANGLE:
			return STR_RECTANGLE;
		case CIRCLE:
			return STR_CIRCLE;
		default:
			return "";
		}
	}
}
