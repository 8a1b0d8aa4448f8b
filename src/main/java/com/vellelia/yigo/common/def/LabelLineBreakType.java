package com.vellelia.yigo.common.def;

/**
 * How a label shows a text longer than its width.
 * parse ignores case and gives ENDHIDE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class LabelLineBreakType {

	public static final int HEAD = 0;
	public static final String STR_HEAD = "Head";

	public static final int TAIL = 1;
	public static final String STR_TAIL = "Tail";

	public static final int MIDDLE = 2;
	public static final String STR_MIDDLE = "Middle";

	public static final int MARQUEE = 3;
	public static final String STR_MARQUEE = "Marquee";

	public static final int ENDHIDE = 4;
	public static final String STR_ENDHIDE = "EndHide";

	/**
	 * Spaces are trimmed before matching, so " tail " gives TAIL. Any text that matches no name
	 * falls back to ENDHIDE, which is code 4, not code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return ENDHIDE;
		}
		String s = name.trim();
		if (STR_HEAD.equalsIgnoreCase(s)) {
			return HEAD;
		}
		if (STR_TAIL.equalsIgnoreCase(s)) {
			return TAIL;
		}
		if (STR_MIDDLE.equalsIgnoreCase(s)) {
			return MIDDLE;
		}
		if (STR_MARQUEE.equalsIgnoreCase(s)) {
			return MARQUEE;
		}
		if (STR_ENDHIDE.equalsIgnoreCase(s)) {
			return ENDHIDE;
		}
		return ENDHIDE;
	}

	/**
	 * Writes the canonical spelling, so toString(parse("MIDDLE")) gives "Middle". Codes outside 0
	 * to 4 give "".
	 */
	public static String toString(int value) {
		switch (value) {
		case HEAD:
			return STR_HEAD;
		case TAIL:
			return STR_TAIL;
		case MIDDLE:
			return STR_MIDDLE;
		case MARQUEE:
			return STR_MARQUEE;
		case ENDHIDE:
			return STR_ENDHIDE;
		default:
			return "";
		}
	}
}
