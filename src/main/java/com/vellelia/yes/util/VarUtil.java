/*
 * Adds conversion, emptiness and comparison helpers on top of TypeConvertor, calling its static
 * converters directly, plus small list, string and reader utilities.
 */
package com.vellelia.yes.util;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VarUtil extends TypeConvertor {

	/**
	 * A string that reads null, ignoring case and surrounding spaces, gives null; any other string
	 * must convert to a date through toDate. A non-string whose toDate result is null also gives
	 * null.
	 */
	public static Timestamp toTimestamp(Object value) {
		if (value == null) {
			return null;
		}

		if (value instanceof String) {
			if ("null".equalsIgnoreCase(value.toString().trim())) {
				return null;
			} else {
				Date dt = toDate(value);
				return new Timestamp(dt.getTime());
			}
		} else {
			Date dt = toDate(value);
			if (dt == null) {
				return null;
			}
			return new Timestamp(dt.getTime());
		}
	}

	/**
	 * Numbers are empty when zero. An Integer or Double array is empty only when it has elements
	 * and the first is zero or negative, so an array with no elements is not empty. Dates are
	 * never empty; unlisted types trip the assertion when assertions are enabled and otherwise
	 * return false.
	 */
	public static boolean isEmpty(final Object value) {
		if (value == null) {
			return true;
		} else if (value instanceof String) {
			return ((String) value).length() == 0;
		} else if (value instanceof Integer) {
			return ((Integer) value).equals(0);
		} else if (value instanceof Long) {
			return ((Long) value).equals(0L);
		} else if (value instanceof Double) {
			return ((Double) value).equals(0D);
		} else if (value instanceof BigDecimal) {
			return ((BigDecimal) value).signum() == 0;
		} else if (value instanceof Integer[]) {
			return ((Integer[]) value).length > 0 && ((Integer[]) value)[0] <= 0;
		} else if (value instanceof Double[]) {
			return ((Double[]) value).length > 0 && ((Double[]) value)[0] <= 0;
		} else if (value instanceof Date || value instanceof java.sql.Date) {
			return false;
		} else {
			assert (false);
			return false;
		}
	}

	/**
	 * Nulls sort first and identical references are equal. Comparables of the same class compare
	 * directly. Mixed types convert to the first match in the order Long, BigDecimal, Integer,
	 * Boolean, Date, then text. Example: Integer 5 against Long 7 compares as longs and gives a
	 * negative result.
	 */
	public static int compare(Object o1, Object o2) {
		if (o1 == o2) {
			return 0;
		}

		if (o1 == null || o2 == null) {
			return o1 == null ? -1 : 1;
		}

		if (o1.getClass() == o2.getClass() && o1 instanceof Comparable) {
			return ((Comparable) o1).compareTo(o2);
		} else if (o1 instanceof Long || o2 instanceof Long) {
			return (toLong(o1)).compareTo(toLong(o2));
		} else if (o1 instanceof BigDecimal || o2 instanceof BigDecimal) {
			BigDecimal value1 = toBigDecimal(o1);
			BigDecimal value2 = toBigDecimal(o2);
			return value1.compareTo(value2);
		} else if (o1 instanceof Integer || o2 instanceof Integer) {
			return (toInteger(o1)).compareTo(toInteger(o2));
		} else if (o1 instanceof Boolean || o2 instanceof Boolean) {
			return (toBoolean(o1)).compareTo(toBoolean(o2));
		} else if (o1 instanceof java.util.Date || o2 instanceof java.util.Date) {
			return (toDate(o1)).compareTo(toDate(o2));
		} else {
			return toString(o1).compareTo(toString(o2));
		}
	}

	/**
	 * Only the codes 1010, 1002 and 1005 are converted; any other code returns the value
	 * unchanged.
	 */
	public static Object ConvertValue(Object value, int dataType) {
		// 长整型
		if (dataType == 1010) {
			return toLong(value);
		}

		// 文本
		if (dataType == 1002) {
			return toString(value);
		}

		// 数值
		if (dataType == 1005) {
			return toBigDecimal(value);
		}

		return value;
	}

	public static Long[] getLongArray(final List<Long> ids) {
		// Null or empty input gives null, not an empty array.
		if (ids == null || ids.size() == 0) {
			return null;
		}
		
		Long[] ret = new Long[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			ret[i] = ids.get(i);
		}
		return ret;
	}
	
	/**
	 * When the two are equal by compareTo, b2 is returned; for example, 1.0 and 1.00 gives 1.00.
	 */
	public static BigDecimal min(BigDecimal b1, BigDecimal b2) {
		int ret = b1.compareTo(b2);
		if (ret >= 0) {
			return b2;
		} else {
			return b1;
		}
	}
	
	public static boolean isNumeric(String str) {
		return StringUtils.isNumeric(str);
	}
	
	/**
	 * Splits the string by the regex and parses each piece as a long. Null or empty input gives an
	 * empty list, and a non-numeric piece throws NumberFormatException.
	 */
	public static List<Long> String2ArrayListLong(String str, String regex) {
		ArrayList<Long> ret = new ArrayList<Long>();
		if (str == null || str.isEmpty()) {
			return ret;
		}
		
		String[] strArr = str.split(regex);
		
		for (int i=0; i<strArr.length; ++i) {
			ret.add(Long.parseLong(strArr[i]));
		}
		return ret;
	}
	
	/**
	 * Reads to the end of the stream in chunks of up to 1024 chars, appending only the count read
	 * each time; the reader is left open.
	 */
	public static String readString(Reader reader) throws IOException {
        char[] arr = new char[1024];
        StringBuilder buf = new StringBuilder();
        int numChars;

        while ((numChars = reader.read(arr)) != -1) {
            buf.append(arr, 0, numChars);
        }
        return buf.toString();
    }
	
	public static void main(String[] args) throws ParseException {
		String str = "";
		Object b = null;
	}
}
