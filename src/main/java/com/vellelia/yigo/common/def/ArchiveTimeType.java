package com.vellelia.yigo.common.def;

/**
 * The period data is archived by.
 * parse ignores case and gives -1 for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class ArchiveTimeType {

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
			return -1;
		}
		String s = name.trim();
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
		// -1 matches no constant, so a caller can tell an unknown name apart from YEAR, unlike the
		// fallbacks of the other parsers.
		return -1;
	}
}
