/*
 * Pins the conversions TypeConvertor offers for numbers, booleans, dates, strings and column data
 * types, including null, blank and bad input. It also pins how compare orders mixed number classes
 * and nulls.
 */
package com.vellelia.yigo.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.vellelia.yigo.common.def.DataType;

class TypeConvertorTest {

	@Test
	void convertsValuesAsCallersRelyOn() throws Exception {
		// numbers: strings, other number classes, null and blank
		assertEquals(Integer.valueOf(42), TypeConvertor.toInteger(" 42 "));
		// 3.9 becomes 3, so the fraction is cut off, not rounded.
		assertEquals(Integer.valueOf(3), TypeConvertor.toInteger(new BigDecimal("3.9")));
		// null converts to zero, as blank text does for toInteger below.
		assertEquals(Long.valueOf(0), TypeConvertor.toLong(null));
		assertEquals(Integer.valueOf(0), TypeConvertor.toInteger(""));
		// 0.1d gives exactly 0.1 at scale 1, the double's short text form, not its long binary
		// expansion.
		assertEquals(new BigDecimal("0.1"), TypeConvertor.toBigDecimal(0.1d));
		assertEquals(BigDecimal.ZERO, TypeConvertor.toBigDecimal(null));
		// booleans
		assertTrue(TypeConvertor.toBoolean("TRUE"));
		// The number 1 reads as true, like TRUE in capitals above.
		assertTrue(TypeConvertor.toBoolean(1));
		assertFalse(TypeConvertor.toBoolean(null));
		// Text other than true, such as no, gives false rather than an error.
		assertFalse(TypeConvertor.toBoolean("no"));
		// dates
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 10:20:30");
		assertEquals(date, TypeConvertor.toDate("2024-03-05 10:20:30"));
		// Eight digits read as a date at midnight.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"), TypeConvertor.toDate("20240305"));
		assertNull(TypeConvertor.toDate(null));
		// strings
		assertEquals("", TypeConvertor.toString(null));
		// 1E+3 is written out in plain form as 1000.
		assertEquals("1000", TypeConvertor.toString(new BigDecimal("1E+3")));
		// Dates are written back in the same pattern they were parsed from.
		assertEquals("2024-03-05 10:20:30", TypeConvertor.toString(date));
		// by column data type
		assertEquals(Long.valueOf(7), TypeConvertor.toDataType(DataType.LONG, "7"));
		// DataType.STRING turns the number 7 into the text 7.
		assertEquals("7", TypeConvertor.toDataType(DataType.STRING, 7));
		// a bad value
		assertThrows(NumberFormatException.class, () -> TypeConvertor.toInteger("abc"));
		// Unreadable date text raises IllegalArgumentException, while null gives null.
		assertThrows(IllegalArgumentException.class, () -> TypeConvertor.toDate("not a date"));
	}

	@Test
	void readsCompactDateTimeText() throws Exception {
		// Fourteen digits carry the date and the time together.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 10:20:30"), TypeConvertor.toDate("20240305102030"));
	}

	@Test
	void comparesNumbersByValueAndNullsFirst() {
		// 2 and 2.00 compare equal across Integer and BigDecimal, whatever the scale.
		assertEquals(0, TypeConvertor.compare(2, new BigDecimal("2.00")));
		assertTrue(TypeConvertor.compare(5L, 4) > 0);
		// null sorts before any string.
		assertTrue(TypeConvertor.compare(null, "a") < 0);
		// Three comma-separated parts give three longs, the zero included.
		assertEquals(3, TypeConvertor.toLongArray("5,0,7").length);
	}
}
