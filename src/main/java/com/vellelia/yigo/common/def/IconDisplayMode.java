package com.vellelia.yigo.common.def;

/**
 * What an icon control shows.
 * parse ignores case and gives ICON for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class IconDisplayMode {

	public static final int ICON = 0;
	public static final String STR_ICON = "Icon";

	public static final int TEXT = 1;
	public static final String STR_TEXT = "Text";

	public static final int ICONTEXT = 2;
	public static final String STR_ICONTEXT = "IconText";

	/**
	 * Null and unknown names give ICON, which is also code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return ICON;
		}
		String s = name.trim();
		if (STR_ICON.equalsIgnoreCase(s)) {
			return ICON;
		}
		if (STR_TEXT.equalsIgnoreCase(s)) {
			return TEXT;
		}
		if (STR_ICONTEXT.equalsIgnoreCase(s)) {
			return ICONTEXT;
		}
		// Unknown modes show the icon only.
		return ICON;
	}

	/**
	 * This writer is named format; codes outside 0..2 give "".
	 */
	public static String format(int value) {
		switch (value) {
		case ICON:
			return STR_ICON;
		case TEXT:
			return STR_TEXT;
		case ICONTEXT:
			return STR_ICONTEXT;
		default:
			return "";
		}
	}
}
