package com.vellelia.yigo.common.def;

/**
 * Where a form opens.
 * parse ignores case and gives NEWTAB for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class FormTarget {

	public static final int SELF = 0;
	public static final String STR_SELF = "self";

	public static final int NEWTAB = 1;
	public static final String STR_NEWTAB = "newtab";

	public static final int MODAL = 2;
	public static final String STR_MODAL = "modal";

	public static final int STACK = 3;
	public static final String STR_STACK = "stack";

	/**
	 * The names are lower case but matched ignoring case. The fallback is NEWTAB (1), not SELF
	 * (0).
	 */
	public static int parse(String name) {
		if (name == null) {
			return NEWTAB;
		}
		String s = name.trim();
		if (STR_SELF.equalsIgnoreCase(s)) {
			return SELF;
		}
		if (STR_NEWTAB.equalsIgnoreCase(s)) {
			return NEWTAB;
		}
		if (STR_MODAL.equalsIgnoreCase(s)) {
			return MODAL;
		}
		if (STR_STACK.equalsIgnoreCase(s)) {
			return STACK;
		}
		// A misspelt target opens in a new tab, with no error.
		return NEWTAB;
	}

	public static String toString(int value) {
		switch (value) {
		case SELF:
			return STR_SELF;
		case NEWTAB:
			return STR_NEWTAB;
		case MODAL:
			return STR_MODAL;
		case STACK:
			return STR_STACK;
		default:
			return "";
		}
	}
}
