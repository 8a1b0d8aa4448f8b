/*
 * Converts image scale modes between int codes 0 to 5 and their text names. parse trims the name
 * and compares it with each name in turn, and toString switches on the code, so every defined code
 * reads back unchanged from the name toString writes.
 */
package com.vellelia.yigo.common.def;

/**
 * How an image is scaled into its box.
 * parse ignores case and gives CENTER for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ImageScaleType {

	public static final int CENTER = 0;
	public static final String STR_CENTER = "Center";

	public static final int FIT_XY = 1;
	public static final String STR_FIT_XY = "Fit_XY";

	public static final int FIT_START = 2;
	public static final String STR_FIT_START = "Fit_Start";

	public static final int FIT_CENTER = 3;
	public static final String STR_FIT_CENTER = "Fit_Center";

	public static final int FIT_END = 4;
	public static final String STR_FIT_END = "Fit_End";

	public static final int CENTER_CROP = 5;
	public static final String STR_CENTER_CROP = "Center_Crop";

	public static int parse(String name) {
		// A null name returns before trim, which would throw on null, and gets the same default as
		// a name that matches nothing.
		if (name == null) {
			return CENTER;
		}
		String s = name.trim();
		if (STR_CENTER.equalsIgnoreCase(s)) {
			return CENTER;
		}
		// Only whole names match, so the underscore is needed: " fit_xy " trims to "fit_xy" and
		// gives 1, while "FitXY" matches nothing and gives CENTER.
		if (STR_FIT_XY.equalsIgnoreCase(s)) {
			return FIT_XY;
		}
		if (STR_FIT_START.equalsIgnoreCase(s)) {
			return FIT_START;
		}
		if (STR_FIT_CENTER.equalsIgnoreCase(s)) {
			return FIT_CENTER;
		}
		if (STR_FIT_END.equalsIgnoreCase(s)) {
			return FIT_END;
		}
		if (STR_CENTER_CROP.equalsIgnoreCase(s)) {
			return CENTER_CROP;
		}
		return CENTER;
	}

	public static String toString(int value) {
		switch (value) {
		case CENTER:
			return STR_CENTER;
		case FIT_XY:
			return STR_FIT_XY;
		case FIT_START:
			return STR_FIT_START;
		case FIT_CENTER:
			return STR_FIT_CENTER;
		case FIT_END:
			return STR_FIT_END;
		case CENTER_CROP:
			return STR_CENTER_CROP;
		default:
			return "";
		}
	}
}
