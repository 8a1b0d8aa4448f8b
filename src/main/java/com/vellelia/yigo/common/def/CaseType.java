package com.vellelia.yigo.common.def;

/**
 * Case conversion of a text editor; 1 lower-cases.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class CaseType {

	public static final int NONE = 0;
	public static final String STR_NONE = "None";

	public static final int LOWER = 1;
	public static final String STR_LOWER = "Lower";

	public static final int UPPER = 2;
	public static final String STR_UPPER = "Upper";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		// Trimmed and case ignored: "UPPER" and " upper " give UPPER; an unknown name gives NONE,
		// the same as "None".
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_LOWER.equalsIgnoreCase(s)) {
			return LOWER;
		}
		if (STR_UPPER.equalsIgnoreCase(s)) {
			return UPPER;
		}
		return NONE;
	}

	/** An unset code (null, as a domain leaves it when its file does not say) gives null, which the writers leave out. */
	public static String toString(Integer value) {
		return value == null ? null : toString(value.intValue());
	}

	public static String toString(int value) {
		// Codes 0 to 2 round-trip through parse; any other int gives "".
		switch (value) {
		case NONE:
			return STR_NONE;
		case LOWER:
			return STR_LOWER;
		case UPPER:
			return STR_UPPER;
		default:
			return "";
		}
	}
}
