package com.vellelia.yigo.common.def;

/**
 * Where a navigation list takes its items from.
 * parse ignores case and gives SELF for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class NavigationListSource {

	public static final int SELF = 0;
	public static final String STR_SELF = "Self";

	public static final int ENTRY = 1;
	public static final String STR_ENTRY = "Entry";

	/**
	 * Trimmed text is matched whole, case ignored. Null or unmatched text gives SELF, code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return SELF;
		}
		String s = name.trim();
		if (STR_SELF.equalsIgnoreCase(s)) {
			return SELF;
		}
		if (STR_ENTRY.equalsIgnoreCase(s)) {
			return ENTRY;
		}
		return SELF;
	}

	/**
	 * Codes other than 0 and 1 give "".
	 */
	public static String toString(int value) {
		switch (value) {
		case SELF:
			return STR_SELF;
		case ENTRY:
			return STR_ENTRY;
		default:
			return "";
		}
	}
}
