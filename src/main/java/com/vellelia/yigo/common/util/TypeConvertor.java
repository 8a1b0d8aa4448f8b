package com.vellelia.yigo.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Converts loosely typed values (from expressions, XML attributes, JSON and the database) to the
 * Java types the program works with. A null or blank value gives the type's empty value (0, false,
 * "" and zero); a text that does not fit the type throws NumberFormatException (numbers) or
 * IllegalArgumentException (dates).
 */
public class TypeConvertor {

	/** DataType codes, see com.vellelia.yigo.common.def.DataType. */
	private static final int DT_INT = 1001, DT_STRING = 1002, DT_DATE = 1003, DT_DATETIME = 1004,
			DT_NUMERIC = 1005, DT_DOUBLE = 1006, DT_FLOAT = 1007, DT_BINARY = 1008, DT_BOOLEAN = 1009,
			DT_LONG = 1010, DT_TEXT = 1011, DT_FIXED_STRING = 1012;

	/** JavaDataType codes, see com.vellelia.yigo.common.def.JavaDataType. */
	private static final int JT_OBJECT = 0, JT_INT = 1, JT_STRING = 2, JT_DATE = 3, JT_NUMERIC = 4,
			JT_BINARY = 5, JT_BOOLEAN = 6, JT_LONG = 7;

	/**
	 * Tried in this order, and only where the text's length equals the pattern's. For example, an
	 * 8-character text meets just yyyyMMdd and HH:mm:ss.
	 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd",
			"HH:mm:ss" };

	private static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * Null gives ""; a BigDecimal gives its plain form without exponent, a Date the form
	 * "yyyy-MM-dd HH:mm:ss", a byte array its UTF-8 text.
	 */
	public static String toString(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof String) {
			return (String) o;
		}
		if (o instanceof BigDecimal) {
			return ((BigDecimal) o).toPlainString();
		}
		if (o instanceof Date) {
			// A new format per call, as SimpleDateFormat is not thread-safe; it uses the default
			// time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) o);
		}
		if (o instanceof byte[]) {
			return new String((byte[]) o, java.nio.charset.StandardCharsets.UTF_8);
		}
		return o.toString();
	}

	/**
	 * Shared by the numeric conversions. "true" and "false" in any case give 1 and 0; any other
	 * text that is not a number throws NumberFormatException.
	 */
	private static BigDecimal parseNumber(String s) {
		String t = s.trim();
		if (t.equalsIgnoreCase("true")) {
			return BigDecimal.ONE;
		}
		if (t.equalsIgnoreCase("false")) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(t);
	}

	/** Null and blank give 0; a decimal is cut to its integer part; true gives 1, false 0. */
	public static Integer toInteger(Object o) {
		if (o == null) {
			return 0;
		}
		if (o instanceof Integer) {
			return (Integer) o;
		}
		if (o instanceof Number) {
			// Narrowing drops the fraction and wraps on overflow: 2.9 gives 2, and 3000000000L
			// gives -1294967296.
			return ((Number) o).intValue();
		}
		if (o instanceof Boolean) {
			return ((Boolean) o).booleanValue() ? 1 : 0;
		}
		String s = toString(o);
		if (isBlank(s)) {
			return 0;
		}
		return parseNumber(s).intValue();
	}

	/** Null and blank give 0; a Date gives its time in milliseconds. */
	public static Long toLong(Object o) {
		if (o == null) {
			return 0L;
		}
		if (o instanceof Long) {
			return (Long) o;
		}
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		if (o instanceof Boolean) {
			return ((Boolean) o).booleanValue() ? 1L : 0L;
		}
		if (o instanceof Date) {
			return ((Date) o).getTime();
		}
		String s = toString(o);
		if (isBlank(s)) {
			return 0L;
		}
		return parseNumber(s).longValue();
	}

	public static Double toDouble(Object o) {
		if (o == null) {
			return 0d;
		}
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		if (o instanceof Boolean) {
			return ((Boolean) o).booleanValue() ? 1d : 0d;
		}
		String s = toString(o);
		if (isBlank(s)) {
			return 0d;
		}
		return parseNumber(s).doubleValue();
	}

	public static Float toFloat(Object o) {
		return toDouble(o).floatValue();
	}

	/** Null and blank give BigDecimal.ZERO; doubles convert through their decimal string form. */
	public static BigDecimal toBigDecimal(Object o) {
		if (o == null) {
			return BigDecimal.ZERO;
		}
		if (o instanceof BigDecimal) {
			return (BigDecimal) o;
		}
		if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
			return BigDecimal.valueOf(((Number) o).longValue());
		}
		if (o instanceof Number) {
			// Other numbers go through toString, so the double 0.1 gives 0.1 rather than its
			// binary expansion. NaN and infinities throw NumberFormatException.
			return new BigDecimal(o.toString());
		}
		if (o instanceof Boolean) {
			return ((Boolean) o).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
		}
		String s = toString(o);
		if (isBlank(s)) {
			return BigDecimal.ZERO;
		}
		return parseNumber(s);
	}

	/** As toBigDecimal(o), rounded half up to the given scale. */
	public static BigDecimal toBigDecimal(Object o, int scale) {
		// HALF_UP rounds ties away from zero: 2.345 at scale 2 gives 2.35, and -2.345 gives -2.35.
		return toBigDecimal(o).setScale(scale, RoundingMode.HALF_UP);
	}

	/**
	 * Null and blank give false; a number is true when not zero; a text is true when it reads
	 * "true" in any case or is a non-zero number. Any other text gives false.
	 */
	public static Boolean toBoolean(Object o) {
		if (o == null) {
			return Boolean.FALSE;
		}
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		if (o instanceof Number) {
			return toBigDecimal(o).signum() != 0;
		}
		String s = toString(o).trim();
		if (s.isEmpty()) {
			return Boolean.FALSE;
		}
		if (s.equalsIgnoreCase("true")) {
			return Boolean.TRUE;
		}
		// Not parseNumber: text that is not a number, such as "false" or "yes", must give false
		// rather than throw.
		try {
			// Only the sign counts, so "0.00" is false and "-1" is true.
			return new BigDecimal(s).signum() != 0;
		} catch (NumberFormatException e) {
			return Boolean.FALSE;
		}
	}

	/**
	 * Null and blank give null. A number is taken as milliseconds since 1970, a Calendar gives its
	 * time; texts are read as "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd" and the
	 * like, as a millisecond count, or in Date.toString()'s form (the client sends a Date argument of
	 * a mid expression so). An unreadable text throws IllegalArgumentException.
	 */
	public static Date toDate(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Date) {
			return (Date) o;
		}
		if (o instanceof Calendar) {
			return ((Calendar) o).getTime();
		}
		// JDBC 4.2 drivers (MySQL's) hand DATETIME and DATE columns over as java.time values
		if (o instanceof java.time.LocalDateTime) {
			return java.sql.Timestamp.valueOf((java.time.LocalDateTime) o);
		}
		if (o instanceof java.time.LocalDate) {
			return java.sql.Date.valueOf((java.time.LocalDate) o);
		}
		if (o instanceof Number) {
			return new Date(((Number) o).longValue());
		}
		String s = toString(o).trim();
		if (s.isEmpty()) {
			return null;
		}
		// Nine or more digits read as milliseconds, except exactly 14 digits, which are left to
		// yyyyMMddHHmmss. A count beyond the range of long throws NumberFormatException.
		if (s.matches("-?\\d{9,}") && !s.matches("\\d{14}")) {
			return new Date(Long.parseLong(s));
		}
		for (String pattern : DATE_PATTERNS) {
			// The .SSS pattern also takes any text over 19 characters, so fractions of other
			// widths are tried.
			if (s.length() != pattern.length() && !(pattern.endsWith(".SSS") && s.length() > 19)) {
				continue;
			}
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// over.
			format.setLenient(false);
			try {
				return format.parse(s);
			} catch (ParseException e) {
				// next pattern
			}
		}
		try {
			// Locale.US, so English day and month names parse whatever the default locale is.
			return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(s);
		} catch (ParseException e) {
			// not a Date's text either
		}
		throw new IllegalArgumentException("Cannot convert '" + s + "' to a date.");
	}

	/**
	 * Converts to the Java type that a column of the given DataType code holds: 1001 Integer, 1010
	 * Long, 1005 BigDecimal, 1006 Double, 1007 Float, 1009 Boolean, 1003/1004 Date, the string types
	 * String; others are returned unchanged.
	 */
	public static Object toDataType(int dataType, Object o) {
		// DATE and DATETIME both give a full Date; nothing cuts off the time of day.
		switch (dataType) {
		case DT_INT:
			return toInteger(o);
		case DT_LONG:
			return toLong(o);
		case DT_NUMERIC:
			return toBigDecimal(o);
		case DT_DOUBLE:
			return toDouble(o);
		case DT_FLOAT:
			return toFloat(o);
		case DT_BOOLEAN:
			return toBoolean(o);
		case DT_DATE:
		case DT_DATETIME:
			return toDate(o);
		case DT_STRING:
		case DT_TEXT:
		case DT_FIXED_STRING:
			return toString(o);
		case DT_BINARY:
		default:
			return o;
		}
	}

	/** As toDataType, for the JavaDataType codes. */
	public static Object toJavaType(int javaDataType, Object o) {
		switch (javaDataType) {
		case JT_INT:
			return toInteger(o);
		case JT_LONG:
			return toLong(o);
		case JT_NUMERIC:
			return toBigDecimal(o);
		case JT_BOOLEAN:
			return toBoolean(o);
		case JT_DATE:
			return toDate(o);
		case JT_STRING:
			return toString(o);
		case JT_OBJECT:
		case JT_BINARY:
		default:
			return o;
		}
	}

	/**
	 * Takes the entries of an array, a collection or a comma-separated text and
	 * converts each with toLong. Null gives null.
	 */
	public static Long[] toLongArray(Object o) {
		if (o == null) {
			return null;
		}
		if (o instanceof Long[]) {
			return (Long[]) o;
		}
		List<Object> items = new ArrayList<Object>();
		if (o instanceof Object[]) {
			for (Object item : (Object[]) o) {
				items.add(item);
			}
		} else if (o instanceof long[]) {
			for (long item : (long[]) o) {
				items.add(item);
			}
		} else if (o instanceof Collection) {
			items.addAll((Collection<?>) o);
		} else {
			String s = toString(o).trim();
			if (!s.isEmpty()) {
				// Blank entries give 0, and split drops trailing empty entries: "1, 2,,3," gives
				// [1, 2, 0, 3].
				for (String item : s.split(",")) {
					items.add(item.trim());
				}
			}
		}
		Long[] result = new Long[items.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = toLong(items.get(i));
		}
		return result;
	}

	/**
	 * Compares two values: nulls first; numbers by value whatever their class; dates by time;
	 * booleans false before true; anything else by its string form.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static int compare(Object o1, Object o2) {
		if (o1 == o2) {
			return 0;
		}
		if (o1 == null) {
			return -1;
		}
		if (o2 == null) {
			return 1;
		}
		// One number is enough for a numeric comparison, so "10" sorts after 9. Text that is not a
		// number falls back to string order.
		if (o1 instanceof Number || o2 instanceof Number) {
			if (o1 instanceof Number && o2 instanceof Number) {
				return toBigDecimal(o1).compareTo(toBigDecimal(o2));
			}
			try {
				return toBigDecimal(o1).compareTo(toBigDecimal(o2));
			} catch (NumberFormatException e) {
				return toString(o1).compareTo(toString(o2));
			}
		}
		if (o1 instanceof Date || o2 instanceof Date) {
			// The other side goes through toDate: blank text is null and sorts first, and
			// unreadable text throws IllegalArgumentException.
			Date d1 = toDate(o1), d2 = toDate(o2);
			if (d1 == null) {
				return d2 == null ? 0 : -1;
			}
			return d2 == null ? 1 : d1.compareTo(d2);
		}
		if (o1 instanceof Boolean || o2 instanceof Boolean) {
			return toBoolean(o1).compareTo(toBoolean(o2));
		}
		if (o1.getClass() == o2.getClass() && o1 instanceof Comparable) {
			return ((Comparable) o1).compareTo(o2);
		}
		return toString(o1).compareTo(toString(o2));
	}
}
