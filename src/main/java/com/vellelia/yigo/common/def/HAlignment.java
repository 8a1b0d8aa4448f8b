package com.vellelia.yigo.common.def;

/**
 * Horizontal alignment: 0 left, 1 center, 2 right.
 * parse ignores case and gives LEFT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class HAlignment {

	public static final int LEFT = 0;
	public static final String STR_LEFT = "Left";

	public static final int CENTER = 1;
	public static final String STR_CENTER = "Center";

	public static final int RIGHT = 2;
	public static final String STR_RIGHT = "Right";

	/**
	 * Null and unknown names give LEFT, which is also code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return LEFT;
		}
		String s = name.trim();
		if (STR_LEFT.equalsIgnoreCase(s)) {
			return LEFT;
		}
		if (STR_CENTER.equalsIgnoreCase(s)) {
			return CENTER;
		}
		if (STR_RIGHT.equalsIgnoreCase(s)) {
			return RIGHT;
		}
		// A misspelt alignment is read as LEFT, with no error.
		return LEFT;
	}

	public static String toString(int value) {
		switch (value) {
		case LEFT:
			return STR_LEFT;
		case CENTER:
			return STR_CENTER;
		case RIGHT:
			return STR_RIGHT;
		default:
			return "";
		}
	}
}
