package com.vellelia.yigo.common.def;

/**
 * How a container shows its forms.
 * parse ignores case and gives TAB for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ContainerStyle {

	public static final int TAB = 0;
	public static final String STR_TAB = "Tab";

	public static final int STACK = 1;
	public static final String STR_STACK = "Stack";

	/**
	 * Anything other than "Stack" in some case, including null and blank, gives TAB, code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return TAB;
		}
		String s = name.trim();
		if (STR_TAB.equalsIgnoreCase(s)) {
			return TAB;
		}
		if (STR_STACK.equalsIgnoreCase(s)) {
			return STACK;
		}
		return TAB;
	}

	public static String toString(int value) {
		switch (value) {
		case TAB:
			return STR_TAB;
		case STACK:
			return STR_STACK;
		default:
			return "";
		}
	}
}
