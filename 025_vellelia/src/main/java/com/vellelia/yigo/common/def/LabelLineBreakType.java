package com.vellelia.yigo.common.def;

/**
 * How a label breaks an overlong text.
 * parse ignores case and gives ENDHIDE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class LabelLineBreakType {

	public static final int ENDHIDE = 0;
	public static final String STR_ENDHIDE = "EndHide";

	public static final int WRAP = 1;
	public static final String STR_WRAP = "Wrap";

	public static final int MIDDLEHIDE = 2;
	public static final String STR_MIDDLEHIDE = "MiddleHide";

	public static int parse(String name) {
		if (name == null) {
			return ENDHIDE;
		}
		String s = name.trim();
		if (STR_ENDHIDE.equalsIgnoreCase(s)) {
			return ENDHIDE;
		}
		if (STR_WRAP.equalsIgnoreCase(s)) {
			return WRAP;
		}
		if (STR_MIDDLEHIDE.equalsIgnoreCase(s)) {
			return MIDDLEHIDE;
		}
		return ENDHIDE;
	}

	public static String toString(int value) {
		switch (value) {
		case ENDHIDE:
			return STR_ENDHIDE;
		case WRAP:
			return STR_WRAP;
		case MIDDLEHIDE:
			return STR_MIDDLEHIDE;
		default:
			return "";
		}
	}
}
