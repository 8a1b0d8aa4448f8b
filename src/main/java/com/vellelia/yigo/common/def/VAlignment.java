package com.vellelia.yigo.common.def;

/**
 * Vertical alignment: 0 top, 1 center, 2 bottom.
 * parse ignores case and gives CENTER for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class VAlignment {

	public static final int TOP = 0;
	public static final String STR_TOP = "Top";

	public static final int CENTER = 1;
	public static final String STR_CENTER = "Center";

	public static final int BOTTOM = 2;
	public static final String STR_BOTTOM = "Bottom";

	/**
	 * The fallback is CENTER (1), not TOP (0), so an unset alignment centres vertically.
	 */
	public static int parse(String name) {
		if (name == null) {
			return CENTER;
		}
		String s = name.trim();
		if (STR_TOP.equalsIgnoreCase(s)) {
			return TOP;
		}
		if (STR_CENTER.equalsIgnoreCase(s)) {
			return CENTER;
		}
		if (STR_BOTTOM.equalsIgnoreCase(s)) {
			return BOTTOM;
		}
		return CENTER;
	}

	/**
	 * An unknown code gives "", which parse reads back as CENTER.
	 */
	public static String toString(int value) {
		switch (value) {
		case TOP:
			return STR_TOP;
		case CENTER:
			return STR_CENTER;
		case BOTTOM:
			return STR_BOTTOM;
		default:
			return "";
		}
	}
}
