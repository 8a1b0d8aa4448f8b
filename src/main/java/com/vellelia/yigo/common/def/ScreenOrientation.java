package com.vellelia.yigo.common.def;

/**
 * Screen orientation of a mobile form, with the codes of Android; valueOf is parse.
 * parse ignores case and gives UNSPECIFIED for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ScreenOrientation {

	public static final int UNSPECIFIED = -1;
	public static final String STR_UNSPECIFIED = "unspecified";

	public static final int LANDSCAPE = 0;
	public static final String STR_LANDSCAPE = "landscape";

	public static final int PORTRAIT = 1;
	public static final String STR_PORTRAIT = "portrait";

	/**
	 * The names here are lower case, but case is ignored, so "Portrait" also gives PORTRAIT;
	 * toString always returns the lower-case form.
	 */
	public static int parse(String name) {
		if (name == null) {
			return UNSPECIFIED;
		}
		String s = name.trim();
		if (STR_UNSPECIFIED.equalsIgnoreCase(s)) {
			return UNSPECIFIED;
		}
		if (STR_LANDSCAPE.equalsIgnoreCase(s)) {
			return LANDSCAPE;
		}
		if (STR_PORTRAIT.equalsIgnoreCase(s)) {
			return PORTRAIT;
		}
		return UNSPECIFIED;
	}

	/**
	 * Same result as parse, unknown names included; it never throws the way an enum valueOf would.
	 */
	public static int valueOf(String name) {
		return parse(name);
	}

	public static String toString(int value) {
		switch (value) {
		case UNSPECIFIED:
			return STR_UNSPECIFIED;
		case LANDSCAPE:
			return STR_LANDSCAPE;
		case PORTRAIT:
			return STR_PORTRAIT;
		default:
			return "";
		}
	}
}
