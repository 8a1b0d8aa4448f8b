package com.vellelia.yigo.common.def;

/**
 * How a selecting editor (dictionary, combo box) opens its choices.
 * parse ignores case and gives POP for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class SelectEditType {

	public static final int POP = 0;
	public static final String STR_POP = "Pop";

	public static final int DIALOG = 1;
	public static final String STR_DIALOG = "Dialog";

	public static final int SIDESLIP = 2;
	public static final String STR_SIDESLIP = "Sideslip";

	public static int parse(String name) {
		if (name == null) {
			return POP;
		}
		String s = name.trim();
		if (STR_POP.equalsIgnoreCase(s)) {
			return POP;
		}
		if (STR_DIALOG.equalsIgnoreCase(s)) {
			return DIALOG;
		}
		if (STR_SIDESLIP.equalsIgnoreCase(s)) {
			return SIDESLIP;
		}
		return POP;
	}

	/**
	 * Named format, not toString; it gives the name parse accepts, and "" for a code outside 0 to
	 * 2, which parses back as POP.
	 */
	public static String format(int value) {
		switch (value) {
		case POP:
			return STR_POP;
		case DIALOG:
			return STR_DIALOG;
		case SIDESLIP:
			return STR_SIDESLIP;
		default:
			return "";
		}
	}
}
