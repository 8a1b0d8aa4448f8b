package com.vellelia.yigo.common.def;

/**
 * Where a pop button stands, as bits such as Top|Left; written as a "|" list.
 * parse reads a "|" list of names (case ignored, unknown names add nothing); toString writes the
 * names of the bits set, a name that covers several bits before the single ones.
 */
public class PopButtonLocationType {

	public static final int TOP = 1;
	public static final String STR_TOP = "Top";

	public static final int BOTTOM = 2;
	public static final String STR_BOTTOM = "Bottom";

	public static final int LEFT = 4;
	public static final String STR_LEFT = "Left";

	public static final int RIGHT = 8;
	public static final String STR_RIGHT = "Right";

	/**
	 * Null or empty text gives LEFT, but text whose items all miss gives 0. Opposite sides may
	 * both be set, so "Top|Bottom" keeps both bits. Example: "top|LEFT" gives 1|4 = 5.
	 */
	public static int parse(String name) {
		int value = 0;
		if (name == null || name.trim().isEmpty()) {
			return LEFT;
		}
		for (String item : name.split("\\|")) {
			String s = item.trim();
			if (STR_TOP.equalsIgnoreCase(s)) {
				value |= TOP;
			} else if (STR_BOTTOM.equalsIgnoreCase(s)) {
				value |= BOTTOM;
			} else if (STR_LEFT.equalsIgnoreCase(s)) {
				value |= LEFT;
			} else if (STR_RIGHT.equalsIgnoreCase(s)) {
				value |= RIGHT;
			}
		}
		return value;
	}

	/**
	 * Writes Top, Bottom, Left and Right in that order, so 5 gives "Top|Left". Bits above 8 are
	 * not written.
	 */
	public static String toString(int value) {
		StringBuilder sb = new StringBuilder();
		int rest = value;
		if ((rest & TOP) == TOP) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_TOP);
			rest &= ~TOP;
		}
		if ((rest & BOTTOM) == BOTTOM) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_BOTTOM);
			rest &= ~BOTTOM;
		}
		if ((rest & LEFT) == LEFT) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_LEFT);
			rest &= ~LEFT;
		}
		if ((rest & RIGHT) == RIGHT) {
			sb.append(sb.length() == 0 ? "" : "|").append(STR_RIGHT);
			rest &= ~RIGHT;
		}
		return sb.toString();
	}
}
