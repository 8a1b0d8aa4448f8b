package com.vellelia.yigo.common.def;

/**
 * How a clicked image is shown.
 * parse ignores case and gives SELF for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ImageViewMode {

	public static final int SELF = 0;
	public static final String STR_SELF = "Self";

	public static final int NEW = 1;
	public static final String STR_NEW = "New";

	public static final int NONE = 2;
	public static final String STR_NONE = "None";

	public static int parse(String name) {
		if (name == null) {
			return SELF;
		}
		String s = name.trim();
		if (STR_SELF.equalsIgnoreCase(s)) {
			return SELF;
		}
		if (STR_NEW.equalsIgnoreCase(s)) {
			return NEW;
		}
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		return SELF;
	}

	public static String toString(int value) {
		switch (value) {
		case SELF:
			return STR_SELF;
		case NEW:
			return STR_NEW;
		case NONE:
			return STR_NONE;
		default:
			return "";
		}
	}
}
