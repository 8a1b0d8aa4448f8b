package com.vellelia.yes.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * String helpers used across the program.
 */
public class StringUtil {

	/** Whether the text is null, empty or only white space. */
	public static boolean isBlankOrNull(String s) {
		// trim removes only characters up to U+0020, so a non-breaking or full-width space does
		// not count as blank.
		return s == null || s.trim().isEmpty();
	}

	/** As isBlankOrNull, for any value by its string form. */
	public static boolean isBlankOrNull(Object o) {
		// The string form decides: an empty StringBuilder counts as blank.
		return o == null || isBlankOrNull(o.toString());
	}

	/**
	 * Same test as isBlankOrNull(String).
	 */
	public static boolean isBlank(String s) {
		return isBlankOrNull(s);
	}

	/** Whether the text is null or blank, or reads "null" in any case. */
	public static boolean isBlankOrStrNull(String s) {
		// s.trim() is reached only for non-null s, because the first test short-circuits. " NULL "
		// also counts.
		return isBlankOrNull(s) || "null".equalsIgnoreCase(s.trim());
	}

	/** Whether the text is null, empty or white space only. */
	public static boolean isEmptyStr(String s) {
		// Same test as isBlankOrNull(String); keep the two alike.
		return s == null || s.trim().isEmpty();
	}

	/**
	 * Whether the text is a decimal number: an optional sign, digits and at most one point, with
	 * at least one digit.
	 */
	public static boolean isNumeric(String s) {
		if (s == null) {
			return false;
		}
		String t = s.trim();
		// "1.", ".5" and "-3" pass. "1e5", "1,000" and "." fail. \d matches only ASCII digits.
		return !t.isEmpty() && t.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");
	}

	/** As isNumeric(String), for any value by its string form; null gives false. */
	public static boolean isNumeric(Object o) {
		return o != null && isNumeric(o.toString());
	}

	/** Whether the text is a whole number: an optional minus sign and digits. */
	public static boolean isNum(String s) {
		// No trimming and no plus sign, unlike isNumeric: " 5" and "+5" give false. There is no
		// length limit, so the digits may not fit an int or long.
		return s != null && s.matches("-?\\d+");
	}

	/** Whether text holds find at the given index. */
	public static boolean isString(String text, String find, int index) {
		// An index past the end gives false rather than throwing.
		return text != null && find != null && index >= 0 && text.startsWith(find, index);
	}

	/**
	 * With an empty separator, whether source contains find; otherwise whether find is one of the
	 * separator-delimited items of source.
	 */
	public static boolean instr(String source, String find, String separator) {
		if (source == null || find == null) {
			return false;
		}
		if (separator == null || separator.isEmpty()) {
			// instr("abc", "b", "") is true, while instr("a,bc", "b", ",") is false.
			return source.contains(find);
		}
		for (String item : split(source, separator)) {
			// Exact and case-sensitive with no trimming: in "a, b" split by "," the item is " b".
			if (item.equals(find)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits at each occurrence of the separator taken literally, keeping empty items: "a,,b" gives
	 * "a", "", "b" and "" gives one empty item. Null gives an empty array.
	 */
	public static String[] split(String s, String separator) {
		if (s == null) {
			return new String[0];
		}
		List<String> items = new ArrayList<String>();
		if (separator == null || separator.isEmpty()) {
			items.add(s);
		} else {
			int start = 0;
			int index;
			// Unlike String.split, the separator is not a regex and trailing empty items are kept:
			// "a," gives "a" and "".
			while ((index = s.indexOf(separator, start)) >= 0) {
				items.add(s.substring(start, index));
				// The search resumes after the whole match: split("aaa", "aa") gives "" and "a".
				start = index + separator.length();
			}
			items.add(s.substring(start));
		}
		return items.toArray(new String[items.size()]);
	}

	/** Replaces every occurrence of find, taken literally, with replacement. */
	public static String replaceAll(String s, String find, String replacement) {
		// An empty find returns s unchanged; String.replace would insert the replacement between
		// every character.
		if (s == null || find == null || find.isEmpty()) {
			return s;
		}
		// A null replacement deletes each occurrence.
		return s.replace(find, replacement == null ? "" : replacement);
	}

	/** Concatenates the string forms of the values, leaving out nulls. */
	public static String strcat(Object... values) {
		StringBuilder sb = new StringBuilder();
		if (values != null) {
			for (Object value : values) {
				if (value != null) {
					sb.append(value);
				}
			}
		}
		return sb.toString();
	}

	public static String join(String separator, Object[] values) {
		StringBuilder sb = new StringBuilder();
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (i > 0) {
					// A null separator is appended as "null".
					sb.append(separator);
				}
				// A null item becomes an empty item, unlike strcat which drops it: join(",", {"a",
				// null, "b"}) gives "a,,b".
				sb.append(values[i] == null ? "" : values[i]);
			}
		}
		return sb.toString();
	}

	public static String join(Object[] values, String separator) {
		return join(separator, values);
	}

	public static String join(String separator, Iterator<?> iterator) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		// A null iterator gives "".
		while (iterator != null && iterator.hasNext()) {
			Object value = iterator.next();
			if (!first) {
				sb.append(separator);
			}
			sb.append(value == null ? "" : value);
			first = false;
		}
		return sb.toString();
	}

	/** The first count characters (all of a shorter text). */
	public static String left(String s, int count) {
		if (s == null) {
			return null;
		}
		// A negative count gives "" rather than throwing.
		return s.substring(0, Math.max(0, Math.min(count, s.length())));
	}

	/** The last count characters (all of a shorter text). */
	public static String right(String s, int count) {
		if (s == null) {
			return null;
		}
		// A negative count gives "".
		return s.substring(s.length() - Math.max(0, Math.min(count, s.length())));
	}

	/** The text from index start to its end. */
	public static String mid(String s, int start) {
		if (s == null) {
			return null;
		}
		// start beyond the end gives "". A negative start throws StringIndexOutOfBoundsException.
		return s.substring(Math.min(start, s.length()));
	}

	/** Count characters from index start (fewer at the end of the text). */
	public static String mid(String s, int start, int count) {
		if (s == null) {
			return null;
		}
		int begin = Math.min(start, s.length());
		// A negative count gives "".
		return s.substring(begin, Math.max(begin, Math.min(s.length(), begin + count)));
	}

	/** Escapes &amp;, &lt;, &gt;, quotes and apostrophes for XHTML text and attributes. */
	public static String XHTMLEnc(String s) {
		if (s == null) {
			return "";
		}
		// The extra 16 leave room for a few entities before the builder grows.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				// A numeric reference, because HTML 4 does not define &apos;.
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
