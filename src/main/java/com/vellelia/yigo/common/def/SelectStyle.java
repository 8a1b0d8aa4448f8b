package com.vellelia.yigo.common.def;

/**
 * How a combo box or check list box shows its items.
 * parse ignores case and gives POP for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class SelectStyle {

	public static final int POP = 0;
	public static final String STR_POP = "Pop";

	public static final int TAG = 1;
	public static final String STR_TAG = "Tag";

	public static final int TILED = 2;
	public static final String STR_TILED = "Tiled";

	/**
	 * The name has a capital D; "dropdown" or "DROPDOWN" match as well since case is ignored.
	 */
	public static final int DROPDOWN = 3;
	public static final String STR_DROPDOWN = "DropDown";

	public static int parse(String name) {
		if (name == null) {
			return POP;
		}
		String s = name.trim();
		if (STR_POP.equalsIgnoreCase(s)) {
			return POP;
		}
		if (STR_TAG.equalsIgnoreCase(s)) {
			return TAG;
		}
		if (STR_TILED.equalsIgnoreCase(s)) {
			return TILED;
		}
		if (STR_DROPDOWN.equalsIgnoreCase(s)) {
			return DROPDOWN;
		}
		return POP;
	}

	/**
	 * Named format, not toString; a code outside 0 to 3 gives "", which parse reads as POP.
	 */
	public static String format(int value) {
		switch (value) {
		case POP:
			return STR_POP;
		case TAG:
			return STR_TAG;
		case TILED:
			return STR_TILED;
		case DROPDOWN:
			return STR_DROPDOWN;
		default:
			return "";
		}
	}
}
