package com.vellelia.yigo.common.def;

/**
 * How a mobile form fills the screen.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class FullscreenType {

	/**
	 * NONE is -1, so an int field left at 0 reads as FULLSCREEN.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int FULLSCREEN = 0;
	public static final String STR_FULLSCREEN = "Fullscreen";

	public static final int IMMERSIVE = 1;
	public static final String STR_IMMERSIVE = "Immersive";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_FULLSCREEN.equalsIgnoreCase(s)) {
			return FULLSCREEN;
		}
		if (STR_IMMERSIVE.equalsIgnoreCase(s)) {
			return IMMERSIVE;
		}
		// Unknown names give NONE, meaning not full screen.
		return NONE;
	}

	/**
	 * This writer is named format; codes outside -1..1 are not written as themselves.
	 */
	public static String format(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case FULLSCREEN:
			return STR_FULLSCREEN;
		case IMMERSIVE:
			return STR_IMMERSIVE;
		default:
			return "";
		}
	}
}
