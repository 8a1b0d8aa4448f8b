package com.vellelia.yigo.common.def;

/**
 * The period a data column is grouped by.
 * parse ignores case and gives NONE for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class DataGroupGranularity {

	public static final int NONE = -1;
	public static final String STR_NONE = "";

	public static final int YEAR = 0;
	public static final String STR_YEAR = "Year";

	public static final int QUARTER = 1;
	public static final String STR_QUARTER = "Quarter";

	public static final int MONTH = 2;
	public static final String STR_MONTH = "Month";

	public static final int DAY = 3;
	public static final String STR_DAY = "Day";

	public static int parse(String name) {
		if (name == null) {
			return NONE;
		}
		String s = name.trim();
		if (STR_NONE.equalsIgnoreCase(s)) {
			return NONE;
		}
		if (STR_YEAR.equalsIgnoreCase(s)) {
			return YEAR;
		}
		if (STR_QUARTER.equalsIgnoreCase(s)) {
			return QUARTER;
		}
		if (STR_MONTH.equalsIgnoreCase(s)) {
			return MONTH;
		}
		if (STR_DAY.equalsIgnoreCase(s)) {
			return DAY;
		}
		return NONE;
	}

	public static String toString(int value) {
		switch (value) {
		case NONE:
			return STR_NONE;
		case YEAR:
			return STR_YEAR;
		case QUARTER:
			return STR_QUARTER;
		case MONTH:
			return STR_MONTH;
		case DAY:
			return STR_DAY;
		default:
			return "";
		}
	}
}
