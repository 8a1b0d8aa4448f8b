package com.vellelia.yigo.common.def;

/**
 * Overflow of a panel: 1 always shows the scroll bar, 3 shows it when needed, the others show none.
 * parse ignores case and gives VISIBLE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ScrollType {

	/**
	 * VISIBLE (0) is the fallback, so an unknown name shows no scroll bar rather than an automatic
	 * one.
	 */
	public static final int VISIBLE = 0;
	public static final String STR_VISIBLE = "Visible";

	public static final int SCROLL = 1;
	public static final String STR_SCROLL = "Scroll";

	public static final int HIDDEN = 2;
	public static final String STR_HIDDEN = "Hidden";

	public static final int AUTO = 3;
	public static final String STR_AUTO = "Auto";

	public static int parse(String name) {
		if (name == null) {
			return VISIBLE;
		}
		String s = name.trim();
		if (STR_VISIBLE.equalsIgnoreCase(s)) {
			return VISIBLE;
		}
		if (STR_SCROLL.equalsIgnoreCase(s)) {
			return SCROLL;
		}
		if (STR_HIDDEN.equalsIgnoreCase(s)) {
			return HIDDEN;
		}
		if (STR_AUTO.equalsIgnoreCase(s)) {
			return AUTO;
		}
		return VISIBLE;
	}

	/**
	 * Parse reads these names back to the same code for 0 to 3; an unknown code becomes "" and
	 * then VISIBLE.
	 */
	public static String toString(int value) {
		switch (value) {
		case VISIBLE:
			return STR_VISIBLE;
		case SCROLL:
			return STR_SCROLL;
		case HIDDEN:
			return STR_HIDDEN;
		case AUTO:
			return STR_AUTO;
		default:
			return "";
		}
	}
}
