package com.vellelia.yigo.common.def;

/**
 * The look of a container.
 * parse ignores case and gives NORMAL for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ContainerStyle {

	public static final int NORMAL = 0;
	public static final String STR_NORMAL = "Normal";

	public static final int CARD = 1;
	public static final String STR_CARD = "Card";

	public static int parse(String name) {
		if (name == null) {
			return NORMAL;
		}
		String s = name.trim();
		if (STR_NORMAL.equalsIgnoreCase(s)) {
			return NORMAL;
		}
		if (STR_CARD.equalsIgnoreCase(s)) {
			return CARD;
		}
		return NORMAL;
	}

	public static String toString(int value) {
		switch (value) {
		case NORMAL:
			return STR_NORMAL;
		case CARD:
			return STR_CARD;
		default:
			return "";
		}
	}
}
