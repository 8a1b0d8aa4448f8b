package com.vellelia.yigo.common.def;

/**
 * How a combo box or check list box shows its items.
 * parse ignores case and gives POP for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class SelectStyle {

	public static final int POP = 0;
	public static final String STR_POP = "Pop";

	public static final int LIST = 1;
	public static final String STR_LIST = "List";

	public static final int TILE = 2;
	public static final String STR_TILE = "Tile";

	public static int parse(String name) {
		if (name == null) {
			return POP;
		}
		String s = name.trim();
		if (STR_POP.equalsIgnoreCase(s)) {
			return POP;
		}
		if (STR_LIST.equalsIgnoreCase(s)) {
			return LIST;
		}
		if (STR_TILE.equalsIgnoreCase(s)) {
			return TILE;
		}
		return POP;
	}

	public static String format(int value) {
		switch (value) {
		case POP:
			return STR_POP;
		case LIST:
			return STR_LIST;
		case TILE:
			return STR_TILE;
		default:
			return "";
		}
	}
}
