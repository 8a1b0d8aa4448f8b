/*
 * Converts LocalDateTime values to and from text; toString and fromString use ISO-8601, while
 * toStringFormat applies a given DateTimeFormatter pattern.
 */
package com.vellelia.yes.dev.fxext.convert;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class LocalDateTimeStringConverter extends StringConverterWithFormat<LocalDateTime> {

	private static LocalDateTime parseLocalDateTime(String string) {
		// Any parse failure or null input gives null rather than an exception.
		try {
			LocalDateTime lDateTime = LocalDateTime.parse(string);
			return lDateTime;
		} catch (Exception ex) {}

		return null;
	}

	private static String formatDateTime(LocalDateTime localDateTime, String Format) {
		// An empty format gives ISO text with a T separator, which omits seconds when they are
		// zero, e.g. 10:15 rather than 10:15:00.
		if ("".equals(Format))
			return localDateTime.toString();
		else
			return localDateTime != null ? localDateTime.format(DateTimeFormatter.ofPattern(Format)) : "";
	}

	@Override
	public final String toStringFormat(LocalDateTime localDateTime, String format) {
		return formatDateTime(localDateTime, format);
	}

	@Override
	public final LocalDateTime fromString(String string) {

		return parseLocalDateTime(string);
	}

	@Override
	public final String toString(LocalDateTime localDateTime) {
		return formatDateTime(localDateTime, "");
	}
}
