package com.vellelia.yes.mid.mysqls.group;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/**
 * A year-month range lists each period once, periods 0 to 17 of each year in turn.
 */
class YearMonthGroupFieldTest {

	@Test
	void rangeAcrossAYearListsEachPeriodOnce() {
		assertArrayEquals(new int[] { 2023016, 2023017, 2024000, 2024001 },
				new YearMonthGroupField("Period").getValues(2023016, 2024001));
	}
}
