package com.vellelia.yigo.common.def;

/**
 * How a step editor edits.
 * parse ignores case and gives BUTTON for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class StepEditorEditType {

	public static final int BUTTON = 0;
	public static final String STR_BUTTON = "Button";

	public static final int TEXT = 1;
	public static final String STR_TEXT = "Text";

	public static int parse(String name) {
		if (name == null) {
			return BUTTON;
		}
		String s = name.trim();
		if (STR_BUTTON.equalsIgnoreCase(s)) {
			return BUTTON;
		}
		if (STR_TEXT.equalsIgnoreCase(s)) {
			return TEXT;
		}
		return BUTTON;
	}

	public static String format(int value) {
		switch (value) {
		case BUTTON:
			return STR_BUTTON;
		case TEXT:
			return STR_TEXT;
		default:
			return "";
		}
	}
}
