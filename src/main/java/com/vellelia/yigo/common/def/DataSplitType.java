package com.vellelia.yigo.common.def;

/**
 * How a migration column splits data: 0 balance field, 1 period field.
 * parse ignores case and gives -1 (no split, a column's default) for an unknown or empty name;
 * toString gives "" for an unknown code.
 */
public class DataSplitType {

	public static final int BALANCE = 0;
	public static final String STR_BALANCE = "Balance";

	public static final int PERIOD = 1;
	public static final String STR_PERIOD = "Period";

	/**
	 * -1 has no named constant. toString(-1) gives "", which parse turns back into -1.
	 */
	public static int parse(String name) {
		if (name == null) {
			return -1;
		}
		String s = name.trim();
		if (STR_BALANCE.equalsIgnoreCase(s)) {
			return BALANCE;
		}
		if (STR_PERIOD.equalsIgnoreCase(s)) {
			return PERIOD;
		}
		return -1;
	}

	public static String toString(int value) {
		switch (value) {
		case BALANCE:
			return STR_BALANCE;
		case PERIOD:
			return STR_PERIOD;
		default:
			return "";
		}
	}
}
