package com.vellelia.yigo.common.def;

/**
 * What a refresh covers.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class RefreshStateType {

	/**
	 * The unset code is -1 so that 0 can stand for ALL. Blank text parses to it.
	 */
	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int ALL = 0;
	public static final String STR_ALL = "All";

	public static final int SELF = 1;
	public static final String STR_SELF = "Self";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_ALL.equalsIgnoreCase(s)) {
			return ALL;
		}
		if (STR_SELF.equalsIgnoreCase(s)) {
			return SELF;
		}
		return NONE;
	}

	/**
	 * NONE and unknown codes both give "", and parse reads that back as NONE.
	 */
	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case ALL:
			return STR_ALL;
		case SELF:
			return STR_SELF;
		default:
			return "";
		}
	}
}
