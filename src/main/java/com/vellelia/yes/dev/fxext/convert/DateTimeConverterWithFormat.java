/*
 * Formats and parses LocalDateTime values for display; setOnlyDate switches output to the date
 * part, and an empty format picks a default pattern.
 */
package com.vellelia.yes.dev.fxext.convert;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateTimeConverterWithFormat extends StringConverterWithFormat<LocalDateTime> {

	/**
	 * When true, toStringFormat formats only the date through the LocalDate overload, dropping the
	 * time.
	 */
	private boolean isOnlyDate = false;
	private boolean isNoTimeZone = true;/* 参照传入的datatime是否含有时区信息，默认true */

	public void setOnlyDate(boolean isOnlyDate) {
		this.isOnlyDate = isOnlyDate;
	}

	public void setNoTimeZone(boolean isNoTimeZone) {
		this.isNoTimeZone = isNoTimeZone;
	}

	@Override
	public String toString(LocalDateTime localDateTime) {
		return toStringFormat(localDateTime, "");
	}

	@Override
	public LocalDateTime fromString(String string) {
		// Parses only ISO-8601 text with a T between date and time; any failure, null input
		// included, yields null instead of an exception.
		try {
			return LocalDateTime.parse(string);
		} catch (Exception ex) {}

		return null;
	}

	@Override
	public String toStringFormat(LocalDateTime localDateTime, String Format) {
		// A null value, e.g. from an empty control, gives an empty string.
		if (localDateTime == null) {
			return "";
		}
		if (isOnlyDate) {
			return toStringFormat(localDateTime.toLocalDate(), Format);
		}
		// An empty format falls back to a 24-hour pattern, so 1 PM prints as 13.
		if ("".equals(Format))
			return localDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		else
			return localDateTime != null ? localDateTime.format(DateTimeFormatter.ofPattern(Format)) : "";
	}

	/**
	 * Formats a LocalDate, giving an empty string for null and the yyyy-MM-dd pattern when the
	 * format is empty.
	 */
	public String toStringFormat(LocalDate localDate, String Format) {
		if (localDate == null) {
			return "";
		}
		if ("".equals(Format))
			return localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
		else
			return localDate != null ? localDate.format(DateTimeFormatter.ofPattern(Format)) : "";
	}
}
