package com.vellelia.yigo.common.def;

/**
 * How an upload shows its progress.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class UploadProgressType {

	public static final int NONE = 0;
	public static final String STR_NONE = "None";

	public static final int BAR = 1;
	public static final String STR_BAR = "Bar";

	public static final int CIRCLE = 2;
	public static final String STR_CIRCLE = "Circle";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_BAR.equalsIgnoreCase(s)) {
			return BAR;
		}
		if (STR_CIRCLE.equalsIgnoreCase(s)) {
			return CIRCLE;
		}
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case BAR:
			return STR_BAR;
		case CIRCLE:
			return STR_CIRCLE;
		default:
			return "";
		}
	}
}
