package com.vellelia.yes.report.struct;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Two rows with null in the sorted column compare as equal, in both directions.
 */
class DictValueCompatatorTest {

	@Test
	void twoNullsCompareEqual() {
		// Nothing is set in either row, so both sides of the sorted column are null.
		CacheRow row1 = new CacheRow(1);
		CacheRow row2 = new CacheRow(1);
		DictValueCompatator comparator = new DictValueCompatator(null, null);
		SortCriteria criteria = new SortCriteria("F");
		criteria.setAsc(true);
		// Null against null must be 0 in both directions, or sorting would not be stable.
		assertEquals(0, comparator.compare(null, row1, row2, 0, criteria));
		criteria.setAsc(false);
		assertEquals(0, comparator.compare(null, row1, row2, 0, criteria));
	}
}
