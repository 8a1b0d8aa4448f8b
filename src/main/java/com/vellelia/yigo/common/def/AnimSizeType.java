package com.vellelia.yigo.common.def;

/**
 * What an animation's pivot and offsets are measured against.
 * parse ignores case and gives ABSOLUTE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class AnimSizeType {

	public static final int ABSOLUTE = 0;
	public static final String STR_ABSOLUTE = "Absolute";

	public static final int PARENT = 1;
	public static final String STR_PARENT = "Parent";

	public static final int SELF = 2;
	public static final String STR_SELF = "Self";

	public static int parse(String name) {
		if (name == null) {
			return ABSOLUTE;
		}
		// Trimmed and case ignored: " self " gives SELF, while an unknown name cannot be told
		// apart from "Absolute".
		String s = name.trim();
		if (STR_ABSOLUTE.equalsIgnoreCase(s)) {
			return ABSOLUTE;
		}
		if (STR_PARENT.equalsIgnoreCase(s)) {
			return PARENT;
		}
		if (STR_SELF.equalsIgnoreCase(s)) {
			return SELF;
		}
		return ABSOLUTE;
	}

	public static String toString(int value) {
		// Only 0, 1 and 2 have a text, and parse(toString(c)) gives back c for them.
		switch (value) {
		case ABSOLUTE:
			return STR_ABSOLUTE;
		case PARENT:
			return STR_PARENT;
		case SELF:
			return STR_SELF;
		default:
			return "";
		}
	}
}
