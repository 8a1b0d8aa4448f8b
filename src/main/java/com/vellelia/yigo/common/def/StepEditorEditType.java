package com.vellelia.yigo.common.def;

/**
 * How a step editor edits.
 * parse ignores case and gives INPUT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class StepEditorEditType {

	public static final int INPUT = 0;
	public static final String STR_INPUT = "Input";

	public static final int SCROLL = 1;
	public static final String STR_SCROLL = "Scroll";

	public static int parse(String name) {
		if (name == null) {
			return INPUT;
		}
		String s = name.trim();
		if (STR_INPUT.equalsIgnoreCase(s)) {
			return INPUT;
		}
		if (STR_SCROLL.equalsIgnoreCase(s)) {
			return SCROLL;
		}
		return INPUT;
	}

	/**
	 * Named format, not toString; a code other than 0 or 1 gives "", which parse reads as INPUT.
	 */
	public static String format(int value) {
		switch (value) {
		case INPUT:
			return STR_INPUT;
		case SCROLL:
			return STR_SCROLL;
		default:
			return "";
		}
	}
}
