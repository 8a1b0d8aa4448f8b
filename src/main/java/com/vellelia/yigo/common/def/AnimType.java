/*
 * Maps the animation kinds between the codes 0 to 5 and their names, which end in "Anim" except
 * "AnimSet". parse trims the name and matches it in code order, ignoring case. A null or unknown
 * name gives ROTATE. toString gives "" for any code outside 0 to 5.
 */
package com.vellelia.yigo.common.def;

/**
 * The kind of an animation.
 * parse ignores case and gives ROTATE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class AnimType {

	public static final int ROTATE = 0;
	public static final String STR_ROTATE = "RotateAnim";

	public static final int SCALE = 1;
	public static final String STR_SCALE = "ScaleAnim";

	public static final int TRANSLATE = 2;
	public static final String STR_TRANSLATE = "TranslateAnim";

	public static final int ALPHA = 3;
	public static final String STR_ALPHA = "AlphaAnim";

	public static final int LAYOUT = 4;
	public static final String STR_LAYOUT = "LayoutAnim";

	public static final int SET = 5;
	public static final String STR_SET = "AnimSet";

	public static int parse(String name) {
		if (name == null) {
			return ROTATE;
		}
		// A name must carry its suffix: "Scale" matches nothing and gives ROTATE, not SCALE, and
		// "Rotate" gives ROTATE only by the default.
		String s = name.trim();
		if (STR_ROTATE.equalsIgnoreCase(s)) {
			return ROTATE;
		}
		if (STR_SCALE.equalsIgnoreCase(s)) {
			return SCALE;
		}
		if (STR_TRANSLATE.equalsIgnoreCase(s)) {
			return TRANSLATE;
		}
		if (STR_ALPHA.equalsIgnoreCase(s)) {
			return ALPHA;
		}
		if (STR_LAYOUT.equalsIgnoreCase(s)) {
			return LAYOUT;
		}
		if (STR_SET.equalsIgnoreCase(s)) {
			return SET;
		}
		return ROTATE;
	}

	public static String toString(int value) {
		switch (value) {
		case ROTATE:
			return STR_ROTATE;
		case SCALE:
			return STR_SCALE;
		case TRANSLATE:
			return STR_TRANSLATE;
		case ALPHA:
			return STR_ALPHA;
		case LAYOUT:
			return STR_LAYOUT;
		case SET:
			return STR_SET;
		default:
			return "";
		}
	}
}
