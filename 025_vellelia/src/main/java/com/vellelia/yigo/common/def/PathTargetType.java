package com.vellelia.yigo.common.def;

/**
 * The target of a path.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class PathTargetType {

	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int FORM = 0;
	public static final String STR_FORM = "Form";

	public static final int URL = 1;
	public static final String STR_URL = "Url";

	public static final int ENTRY = 2;
	public static final String STR_ENTRY = "Entry";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_FORM.equalsIgnoreCase(s)) {
			return FORM;
		}
		if (STR_URL.equalsIgnoreCase(s)) {
			return URL;
		}
		if (STR_ENTRY.equalsIgnoreCase(s)) {
			return ENTRY;
		}
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case FORM:
			return STR_FORM;
		case URL:
			return STR_URL;
		case ENTRY:
			return STR_ENTRY;
		default:
			return "";
		}
	}
}
