/*
 * Formats a date value as text with a SimpleDateFormat pattern, using one lazily created shared
 * instance. A Long is read as a year-month-day number. A Date is used as it is. Null or zero gives
 * an empty string, and any other type is returned through toString unformatted.
 */
package com.vellelia.yes.excel.transformer;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatter implements IDataFormatter{
	private static DateFormatter instance = null;

	private DateFormatter() {
	}

	@Override
	public String format(Object value, String formatStr) {
		String re = null;
		// equals(0) only matches an Integer zero and equals(0l) only matches a Long zero, so a
		// zero of another numeric type is not caught here.
		if (value == null || value.equals(0) || value.equals(0l)) {
			return "";
		}

		java.util.Date dt = null;

		if (value instanceof Long) {
			// Only year, month and day are set below, so the result keeps the current time of day
			// from getInstance.
			Calendar cal = Calendar.getInstance();
			int v = TypeConvertor.toInteger(value);
			int year = v / 10000;
			// The digits are split by integer division: the last two are the day, the two before
			// them the month, and the rest the year.
			int month = (v / 100) % 100;
			int day = v % 100;
			// Calendar months start at 0, so the month digits are reduced by one.
			cal.set(year, month - 1, day);
			dt = cal.getTime();
		} else if (value instanceof Date) {
			dt = TypeConvertor.toDate(value);
		} else {
			return value.toString();
		}

		SimpleDateFormat sf = new SimpleDateFormat(formatStr);
		re = sf.format(dt);
		return re;
	}

	public static DateFormatter getInstance() {
		if (instance == null) {
			instance = new DateFormatter();
		}
		return instance;
	}
}
