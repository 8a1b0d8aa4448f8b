package com.vellelia.yes.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Date helpers of the business layer. Besides dates it reads the dates that business tables keep
 * as numbers: a day as yyyyMMdd (20240315), a day and time as yyyyMMddHHmmss, a month as yyyyMM
 * and a time of day as HHmmss. Weekdays count 1 Monday to 7 Sunday; a week begins on Monday.
 */
public class ERPDateUtil {

	/** The server's current time. */
	public static Timestamp getNowTime() {
		return new Timestamp(System.currentTimeMillis());
	}

	/** Today at 00:00:00.000. */
	public static Date getNowDate() {
		return DateUtil.getNowDate();
	}

	/** Today as yyyyMMdd. */
	public static Long getNowDateLong() {
		return toDateLong(getNowDate());
	}

	/** The current time of day as HHmmss. */
	public static Long getTimeLong() {
		// Leading zeros fall away in the number: 09:05:07 gives 90507.
		return Long.valueOf(new SimpleDateFormat("HHmmss").format(getNowTime()));
	}

	/** The date of the given year, month (1 to 12), day and time. */
	public static Date toDate(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		// clear zeroes every field, milliseconds too, so equal arguments give equal dates.
		c.clear();
		// Calendar months count from 0; the calendar is lenient, so month 13 rolls into January of
		// the next year.
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTime();
	}

	/**
	 * The value as a date: a date stands as it is; a number (or text of digits) of 8 digits is read
	 * as yyyyMMdd, of 14 as yyyyMMddHHmmss, of 6 as yyyyMM; anything else as TypeConvertor.toDate
	 * reads it. Null and blank give null.
	 */
	private static Date asDate(Object value) {
		// Any Date subclass, such as Timestamp, is returned as it is.
		if (value == null || value instanceof Date) {
			return (Date) value;
		}
		String text = TypeConvertor.toString(value).trim();
		// Only all-digit text is read by length; "2024-03-15" or a 7-digit number goes to
		// TypeConvertor.toDate.
		if (text.matches("\\d+")) {
			switch (text.length()) {
			case 8:
				return parse(text, "yyyyMMdd");
			case 14:
				return parse(text, "yyyyMMddHHmmss");
			case 6:
				return parse(text, "yyyyMM");
			default:
				break;
			}
		}
		return TypeConvertor.toDate(value);
	}

	private static Date parse(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict reading: 20240230 throws instead of rolling over to 1 March.
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Cannot read '" + text + "' as " + pattern, e);
		}
	}

	private static Long toLong(Object value, String pattern) {
		Date date = asDate(value);
		// Formatted in the default time zone, the same one the parsing uses.
		return date == null ? null : Long.valueOf(new SimpleDateFormat(pattern).format(date));
	}

	/** The value (a date, a date number or a date text) as yyyyMMdd; null or blank gives null. */
	public static Long toDateLong(Object value) {
		return toLong(value, "yyyyMMdd");
	}

	/** The value as yyyyMMddHHmmss; null or blank gives null. */
	public static Long toDateTimeLong(Object value) {
		return toLong(value, "yyyyMMddHHmmss");
	}

	/** The value as its month, yyyyMM; null or blank gives null. */
	public static Long toDateMonthLong(Object value) {
		return toLong(value, "yyyyMM");
	}

	/** The time text read with the pattern (e.g. "0905" with "HHmm") as HHmmss. */
	public static Long toTimeLong(String text, String pattern) {
		// "0905" with "HHmm" gives 90500.
		return Long.valueOf(new SimpleDateFormat("HHmmss").format(parse(text, pattern)));
	}

	/** The value written with the pattern; null or blank gives "". */
	public static String format(Object value, String pattern) {
		Date date = asDate(value);
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	private static Calendar calendar(Object value) {
		Calendar c = Calendar.getInstance();
		c.setTime(asDate(value));
		return c;
	}

	public static int getYear(Object value) {
		return calendar(value).get(Calendar.YEAR);
	}

	/** The month, 1 to 12. */
	public static int getMonth(Object value) {
		return calendar(value).get(Calendar.MONTH) + 1;
	}

	public static int getDay(Object value) {
		return calendar(value).get(Calendar.DAY_OF_MONTH);
	}

	public static int getHour(Object value) {
		return calendar(value).get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinute(Object value) {
		return calendar(value).get(Calendar.MINUTE);
	}

	/** The weekday, 1 Monday to 7 Sunday. */
	public static int getWeekDay(Object value) {
		int day = calendar(value).get(Calendar.DAY_OF_WEEK);
		// Calendar counts Sunday 1, Monday 2 to Saturday 7; Sunday becomes 7, the rest shift down
		// by one.
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}

	/** The date moved by amount units, the units of DateUtil.dateAdd ("yyyy", "m", "d", "h", "n", ...). */
	public static Date dateAdd(String unit, int amount, Date date) {
		return DateUtil.dateAdd(unit, amount, date);
	}

	public static boolean isBefore(Date date, Date other) {
		return date.before(other);
	}

	/** The first day of the value's month as yyyyMMdd. */
	public static Long getFirstDayOfMonth(Object value) {
		Calendar c = calendar(value);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return toDateLong(c.getTime());
	}

	/** The last day of the value's month as yyyyMMdd. */
	public static Long getLastDayOfMonth(Object value) {
		Calendar c = calendar(value);
		// The month's real length: any day of February 2024 gives 20240229.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return toDateLong(c.getTime());
	}

	/** The Monday of the value's week as yyyyMMdd. */
	public static Long getFirstDayOfWeek(Object value) {
		Date date = asDate(value);
		// Wednesday 20240313 is weekday 3, so it moves back 2 days to 20240311.
		return toDateLong(dateAdd("d", 1 - getWeekDay(date), date));
	}

	/** The Sunday of the value's week as yyyyMMdd. */
	public static Long getLastDayOfWeek(Object value) {
		Date date = asDate(value);
		// Wednesday 20240313 moves forward 4 days to Sunday 20240317.
		return toDateLong(dateAdd("d", 7 - getWeekDay(date), date));
	}

	/** The yyyyMMdd date moved by num units (the units of dateAdd), as yyyyMMdd. */
	public static Long dateLongAdd(String unit, int num, Long date) {
		return toDateLong(dateAdd(unit, num, asDate(date)));
	}

	/**
	 * The whole units from the start to the end yyyyMMdd date (negative when the end comes first):
	 * "yyyy" years, "m" months, "ww" weeks, "d" days.
	 */
	public static Long dateLongDiff(Long start, Long end, String unit) {
		Calendar from = calendar(start);
		Calendar to = calendar(end);
		// Trimmed and lower-cased, so "D " counts as days; "yyyy" and "m" both go through months.
		String u = unit.trim().toLowerCase();
		switch (u) {
		case "yyyy":
		case "m": {
			long months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12L
					+ to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
			// A month counts only once its day is reached: 20240131 to 20240229 is 1 raw month,
			// brought down to 0.
			if (months > 0 && to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
				months--;
			} else if (months < 0 && to.get(Calendar.DAY_OF_MONTH) > from.get(Calendar.DAY_OF_MONTH)) {
				months++;
			}
			// Years are whole months divided by 12, truncated toward zero: 23 months give 1 year.
			return u.equals("m") ? months : months / 12;
		}
		case "ww":
		case "d": {
			// Rounded because a day across a daylight saving change is 23 or 25 hours long.
			long days = Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
			// Weeks truncate toward zero: 13 days give 1 week.
			return u.equals("d") ? days : days / 7;
		}
		default:
			throw new IllegalArgumentException("Unknown date unit: " + unit);
		}
	}
}
