package com.vellelia.yigo.common.def;

/**
 * The time unit of a Gantt chart's scale.
 * parse ignores case and gives MONTHS for an unknown or empty name; toString gives "" for an
 * unknown code.
 */
public class GanttScaleType {

	public static final int DAYS = 0;
	public static final String STR_DAYS = "Days";

	public static final int WEEKS = 1;
	public static final String STR_WEEKS = "Weeks";

	public static final int MONTHS = 2;
	public static final String STR_MONTHS = "Months";

	public static final int YEARS = 3;
	public static final String STR_YEARS = "Years";

	/**
	 * Null and unknown names give MONTHS (2), not DAYS, even though DAYS has code 0.
	 */
	public static int parse(String name) {
		if (name == null) {
			return MONTHS;
		}
		String s = name.trim();
		if (STR_DAYS.equalsIgnoreCase(s)) {
			return DAYS;
		}
		if (STR_WEEKS.equalsIgnoreCase(s)) {
			return WEEKS;
		}
		if (STR_MONTHS.equalsIgnoreCase(s)) {
			return MONTHS;
		}
		if (STR_YEARS.equalsIgnoreCase(s)) {
			return YEARS;
		}
		// A misspelt scale such as "Month" falls back to MONTHS.
		return MONTHS;
	}

	/**
	 * This writer is named format; codes outside 0..3 give "".
	 */
	public static String format(int value) {
		switch (value) {
		case DAYS:
			return STR_DAYS;
		case WEEKS:
			return STR_WEEKS;
		case MONTHS:
			return STR_MONTHS;
		case YEARS:
			return STR_YEARS;
		default:
			return "";
		}
	}
}
