/*
 * Converts date granularity codes (-1 None, 0 Day, 1 Month, 2 Year, 3 FiscalMonth) to and from
 * text, with the empty string standing for None.
 */
package com.vellelia.yigo.meta.datamigration;

public class DMPeriodGranularityType {
	public static final int None = -1;//None:表示不按周期
	public static final String STR_None = "";
	public static final int Day = 0;
	public static final String STR_Day = "Day";
	public static final int Month = 1;
	public static final String STR_Month = "Month";
	public static final int Year = 2;
	public static final String STR_Year = "Year";
	public static final int FiscalMonth = 3;
	public static final String STR_FiscalMonth = "FiscalMonth";
	/**
	 * Unmatched or null text also returns -1, the same value as None, so the result cannot tell an
	 * unknown name from an empty one; "year" gives 2.
	 */
	public static int parse(String type) {
		int val = -1;
		if (STR_Day.equalsIgnoreCase(type)) {
			val = Day;
		} else if (STR_Month.equalsIgnoreCase(type)) {
			val = Month;
		} else if (STR_Year.equalsIgnoreCase(type)) {
			val = Year;
		} else if (STR_FiscalMonth.equalsIgnoreCase(type)) {
			val = FiscalMonth;
		} else if (STR_None.equalsIgnoreCase(type)) {
			val = None;
		}
		return val;
	}
	/**
	 * Both None and any unknown code return the empty string.
	 */
	public static String toString(Integer type) {
		if (type == null) {
			return "";
		}
		String str = "";
		switch (type.intValue()) {
			case Day: {
				str = STR_Day;
				break;
			}
			case Month: {
				str = STR_Month;
				break;
			}
			case Year: {
				str = STR_Year;
				break;
			}
			case FiscalMonth: {
				str = STR_FiscalMonth;
				break;
			}
			case None: {
				str = STR_None;
				break;
			}
			default: {
				break;
			}
		}
		return str;
	}

}
