package com.vellelia.yigo.common.def;

/**
 * The format a value is shown in.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class FormatStyle {

	/**
	 * NONE is -1, so an int field left at 0 reads as DATE.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int DATE = 0;
	public static final String STR_DATE = "Date";

	public static final int NUMBER = 1;
	public static final String STR_NUMBER = "Number";

	public static final int TEXT = 2;
	public static final String STR_TEXT = "Text";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_DATE.equalsIgnoreCase(s)) {
			return DATE;
		}
		if (STR_NUMBER.equalsIgnoreCase(s)) {
			return NUMBER;
		}
		if (STR_TEXT.equalsIgnoreCase(s)) {
			return TEXT;
		}
		// Unknown names give NONE.
		return NONE;
	}

	/**
	 * This writer is named format; codes outside -1..2 give the same text as NONE.
	 */
	public static String format(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case DATE:
			return STR_DATE;
		case NUMBER:
			return STR_NUMBER;
		case TEXT:
			return STR_TEXT;
		default:
			return "";
		}
	}
}
