package com.vellelia.yes.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Date helpers. Month periods are written as yyyyMM (202403 for March 2024).
 */
public class DateUtil {

	/**
	 * The current instant, to the millisecond.
	 */
	public static Date getNowTime() {
		return new Date();
	}

	/** Today at 00:00:00.000. */
	public static Date getNowDate() {
		// Midnight in the JVM's default time zone, which Calendar.getInstance uses.
		return getDate(new Date(), 0, 0, 0, 0);
	}

	/** The text as a date, in the forms TypeConvertor.toDate reads; null or blank gives null. */
	public static Date getDate(String text) {
		return TypeConvertor.toDate(text);
	}

	/** The text read with the pattern; an unreadable text throws IllegalArgumentException. */
	public static Date getDate(String text, String pattern) {
		try {
			// parse reads from the start of the text and ignores anything after the pattern. The
			// format is lenient, so a month of 13 rolls into the next year.
			return getDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Cannot read '" + text + "' as " + pattern, e);
		}
	}

	/** The same day at the given time. */
	public static Date getDate(Date date, int hour, int minute, int second) {
		return getDate(date, hour, minute, second, 0);
	}

	public static Date getDate(Date date, int hour, int minute, int second, int millisecond) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		// Every field below the day is set, so two calls on the same day give equal dates.
		c.set(Calendar.MILLISECOND, millisecond);
		return c.getTime();
	}

	public static SimpleDateFormat getDateFormat(String pattern) {
		// A new format on each call, because one SimpleDateFormat instance must not be shared
		// between threads.
		return new SimpleDateFormat(pattern);
	}

	public static String getDateFormatText(Date date, String pattern) {
		return getDateFormat(pattern).format(date);
	}

	/** The day of the week as Calendar counts it: 1 Sunday to 7 Saturday. */
	public static int getWeekDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/** The date the given number of days later (earlier when negative). */
	public static Date dateAdd(Date date, int days) {
		return dateAdd("d", days, date);
	}

	/**
	 * The date moved by amount units: "yyyy" years, "q" quarters, "m" months, "ww" weeks, "d" (or
	 * "y", "w") days, "h" hours, "n" minutes, "s" seconds. Another unit throws
	 * IllegalArgumentException.
	 */
	public static Date dateAdd(String unit, int amount, Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		String u = unit.trim().toLowerCase();
		switch (u) {
		case "yyyy":
			c.add(Calendar.YEAR, amount);
			break;
		case "q":
			// Calendar.add keeps the day within the target month: 31 Aug plus 2 quarters gives the
			// last day of February.
			c.add(Calendar.MONTH, amount * 3);
			break;
		case "m":
			c.add(Calendar.MONTH, amount);
			break;
		case "ww":
			c.add(Calendar.WEEK_OF_YEAR, amount);
			break;
		case "d":
		case "y":
		case "w":
			// "y" and "w" also move by whole days.
			c.add(Calendar.DAY_OF_MONTH, amount);
			break;
		case "h":
			c.add(Calendar.HOUR_OF_DAY, amount);
			break;
		case "n":
			c.add(Calendar.MINUTE, amount);
			break;
		case "s":
			c.add(Calendar.SECOND, amount);
			break;
		default:
			throw new IllegalArgumentException("Unknown date unit: " + unit);
		}
		return c.getTime();
	}

	/** 1 January of the year, 00:00. */
	public static Date getFirstDateInYear(int year) {
		return getFirstDateInMonth(year, 1);
	}

	/** The first day of the month (1 to 12), 00:00. */
	public static Date getFirstDateInMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() resets the time fields, so the result is 00:00:00.000 rather than the current
		// time of day.
		c.clear();
		// Calendar counts months from 0. Month 13 rolls over to January of the next year.
		c.set(year, month - 1, 1);
		return c.getTime();
	}

	/** The month periods (yyyyMM) from start to end, both included: (202311, 202402) gives four. */
	public static Integer[] getMonthBetween(int start, int end) {
		List<Integer> months = new ArrayList<Integer>();
		int year = start / 100;
		int month = start % 100;
		// A start after end gives an empty array.
		while (year * 100 + month <= end) {
			months.add(year * 100 + month);
			// 202312 is followed by 202401.
			if (++month > 12) {
				month = 1;
				year++;
			}
		}
		return months.toArray(new Integer[months.size()]);
	}
}
