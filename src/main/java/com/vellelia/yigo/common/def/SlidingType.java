package com.vellelia.yigo.common.def;

/**
 * How a sliding panel slides.
 * parse ignores case and gives DRAWER for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class SlidingType {

	public static final int DRAWER = 0;
	public static final String STR_DRAWER = "Drawer";

	public static final int SLIDING = 1;
	public static final String STR_SLIDING = "Sliding";

	public static final int TOGGLE = 2;
	public static final String STR_TOGGLE = "Toggle";

	/**
	 * Null, blank or unknown names give DRAWER (0); a name with surrounding spaces still matches
	 * once trimmed.
	 */
	public static int parse(String name) {
		if (name == null) {
			return DRAWER;
		}
		String s = name.trim();
		if (STR_DRAWER.equalsIgnoreCase(s)) {
			return DRAWER;
		}
		if (STR_SLIDING.equalsIgnoreCase(s)) {
			return SLIDING;
		}
		if (STR_TOGGLE.equalsIgnoreCase(s)) {
			return TOGGLE;
		}
		return DRAWER;
	}

	public static String toString(int value) {
		switch (value) {
		case DRAWER:
			return STR_DRAWER;
		case SLIDING:
			return STR_SLIDING;
		case TOGGLE:
			return STR_TOGGLE;
		default:
			return "";
		}
	}
}
