package com.vellelia.yigo.common.def;

/**
 * Direction or area (float, image position, border area); an empty name is NONE.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DirectionType {

	/**
	 * NONE is -1, so an int field left at 0 reads as CENTER, not NONE.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int CENTER = 0;
	public static final String STR_CENTER = "center";

	public static final int TOP = 1;
	public static final String STR_TOP = "top";

	public static final int BOTTOM = 2;
	public static final String STR_BOTTOM = "bottom";

	public static final int LEFT = 3;
	public static final String STR_LEFT = "left";

	public static final int RIGHT = 4;
	public static final String STR_RIGHT = "right";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		// Trimming lets padded names such as " top " match.
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_CENTER.equalsIgnoreCase(s)) {
			return CENTER;
		}
		if (STR_TOP.equalsIgnoreCase(s)) {
			return TOP;
		}
		if (STR_BOTTOM.equalsIgnoreCase(s)) {
			return BOTTOM;
		}
		if (STR_LEFT.equalsIgnoreCase(s)) {
			return LEFT;
		}
		if (STR_RIGHT.equalsIgnoreCase(s)) {
			return RIGHT;
		}
		// Unknown names don't throw; they quietly mean no direction.
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case CENTER:
			return STR_CENTER;
		case TOP:
			return STR_TOP;
		case BOTTOM:
			return STR_BOTTOM;
		case LEFT:
			return STR_LEFT;
		case RIGHT:
			return STR_RIGHT;
		// Codes outside -1..4 are not written as themselves, so parse can't give them back.
		default:
			return "";
		}
	}
}
