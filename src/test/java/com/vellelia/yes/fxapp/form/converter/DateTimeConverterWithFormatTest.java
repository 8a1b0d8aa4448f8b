/*
 * A DateTimeConverterWithFormat made without a format is expected to print 14:05 as hour 14, as
 * year-month-day hours:minutes:seconds.
 */
package com.vellelia.yes.fxapp.form.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

class DateTimeConverterWithFormatTest {

	@Test
	void emptyFormatPrintsAfternoonOnTwentyFourHourClock() {
		DateTimeConverterWithFormat converter = new DateTimeConverterWithFormat();
		assertEquals("2024-03-05 14:05:00", converter.toString(LocalDateTime.of(2024, 3, 5, 14, 5, 0)));
	}
}
