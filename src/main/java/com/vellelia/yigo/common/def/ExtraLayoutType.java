package com.vellelia.yigo.common.def;

/**
 * The kind of an extra layout.
 * parse ignores case and gives COLLAPSIBLE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ExtraLayoutType {

	public static final int COLLAPSIBLE = 0;
	public static final String STR_COLLAPSIBLE = "Collapsible";

	public static final int TAB = 1;
	public static final String STR_TAB = "Tab";

	/**
	 * Null and unknown names give COLLAPSIBLE, which is also code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return COLLAPSIBLE;
		}
		String s = name.trim();
		if (STR_COLLAPSIBLE.equalsIgnoreCase(s)) {
			return COLLAPSIBLE;
		}
		if (STR_TAB.equalsIgnoreCase(s)) {
			return TAB;
		}
		// So "Tabs" is read as COLLAPSIBLE, not TAB.
		return COLLAPSIBLE;
	}

	public static String toString(int value) {
		switch (value) {
		case COLLAPSIBLE:
			return STR_COLLAPSIBLE;
		case TAB:
			return STR_TAB;
		default:
			return "";
		}
	}
}
