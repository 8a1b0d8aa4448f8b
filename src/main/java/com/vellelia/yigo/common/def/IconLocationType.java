package com.vellelia.yigo.common.def;

/**
 * Where the icon of a check box, radio button or button stands.
 * parse ignores case and gives LEFT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class IconLocationType {

	/**
	 * These codes differ from DirectionType's: LEFT here is 0, while DirectionType uses 3. Don't
	 * mix the two sets of codes.
	 */
	public static final int LEFT = 0;
	public static final String STR_LEFT = "Left";

	public static final int TOP = 1;
	public static final String STR_TOP = "Top";

	public static final int RIGHT = 2;
	public static final String STR_RIGHT = "Right";

	public static final int BOTTOM = 3;
	public static final String STR_BOTTOM = "Bottom";

	public static int parse(String name) {
		if (name == null) {
			return LEFT;
		}
		String s = name.trim();
		if (STR_LEFT.equalsIgnoreCase(s)) {
			return LEFT;
		}
		if (STR_TOP.equalsIgnoreCase(s)) {
			return TOP;
		}
		if (STR_RIGHT.equalsIgnoreCase(s)) {
			return RIGHT;
		}
		if (STR_BOTTOM.equalsIgnoreCase(s)) {
			return BOTTOM;
		}
		// Null and unknown names give LEFT.
		return LEFT;
	}

	public static String toString(int value) {
		switch (value) {
		case LEFT:
			return STR_LEFT;
		case TOP:
			return STR_TOP;
		case RIGHT:
			return STR_RIGHT;
		case BOTTOM:
			return STR_BOTTOM;
		default:
			return "";
		}
	}
}
