package com.vellelia.yigo.common.def;

/**
 * How a sub detail table links to its parent.
 * parse ignores case and gives PARENT for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class SubDetailLinkType {

	public static final int PARENT = 0;
	public static final String STR_PARENT = "Parent";

	public static final int FOREIGN = 1;
	public static final String STR_FOREIGN = "Foreign";

	/**
	 * Null, blank or unknown names give PARENT, so only an explicit "Foreign", in any case,
	 * selects FOREIGN.
	 */
	public static int parse(String name) {
		if (name == null) {
			return PARENT;
		}
		String s = name.trim();
		if (STR_PARENT.equalsIgnoreCase(s)) {
			return PARENT;
		}
		if (STR_FOREIGN.equalsIgnoreCase(s)) {
			return FOREIGN;
		}
		return PARENT;
	}

	public static String toString(int value) {
		switch (value) {
		case PARENT:
			return STR_PARENT;
		case FOREIGN:
			return STR_FOREIGN;
		default:
			return "";
		}
	}
}
