package com.vellelia.yigo.common.def;

/**
 * How a clicked image is shown.
 * parse ignores case and gives SELF for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ImageViewMode {

	public static final int SELF = 0;
	public static final String STR_SELF = "Self";

	public static final int POP = 1;
	public static final String STR_POP = "Pop";

	/**
	 * Null and unknown names give SELF, which is also code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return SELF;
		}
		String s = name.trim();
		if (STR_SELF.equalsIgnoreCase(s)) {
			return SELF;
		}
		if (STR_POP.equalsIgnoreCase(s)) {
			return POP;
		}
		// A misspelt mode is read as SELF, with no error.
		return SELF;
	}

	public static String toString(int value) {
		switch (value) {
		case SELF:
			return STR_SELF;
		case POP:
			return STR_POP;
		default:
			return "";
		}
	}
}
