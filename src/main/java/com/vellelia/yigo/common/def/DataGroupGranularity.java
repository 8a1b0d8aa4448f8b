package com.vellelia.yigo.common.def;

/**
 * How a migration column groups data: 1 by each value, 2 by period.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DataGroupGranularity {

	/**
	 * NONE is 0 here, not -1, so DISCRETE and PERIOD start at 1 and a zero code means no grouping.
	 */
	public static final int NONE = 0;
	public static final String STR_NONE = "";

	public static final int DISCRETE = 1;
	public static final String STR_DISCRETE = "Discrete";

	public static final int PERIOD = 2;
	public static final String STR_PERIOD = "Period";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_DISCRETE.equalsIgnoreCase(s)) {
			return DISCRETE;
		}
		if (STR_PERIOD.equalsIgnoreCase(s)) {
			return PERIOD;
		}
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case DISCRETE:
			return STR_DISCRETE;
		case PERIOD:
			return STR_PERIOD;
		default:
			return "";
		}
	}
}
