/*
 * Compares two cached rows by the raw value in one column, without transforming it first.
 * CompareUtil orders any two non-null values, and the criteria decide the direction.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yes.common.util.CompareUtil;

/**
 * Plain value comparison; null always sorts last in both directions.
 */
public class ValueComparator implements IColumnComparator {

	public int compare(CacheTable table, CacheRow row1, CacheRow row2, int column, SortCriteria criteria) {
		Object o1 = row1.getValue(column);
		Object o2 = row2.getValue(column);

		int result = 0;
		if (o1 == null && o2 == null) {
			result = 0;
		} else if (criteria.isAsc()) {
			if (o2 == null) {
				result = -1;
			} else if (o1 == null) {
				result = 1;
			} else {
				result = CompareUtil.compare(o1, o2);
			}
		} else {
			if (o1 == null) {
				result = 1;
			} else if (o2 == null) {
				result = -1;
			} else {
				// Descending swaps the operands instead of negating the result, so nulls still get
				// 1 and go last; for example, values 3 and 5 become compare(5, 3).
				result = CompareUtil.compare(o2, o1);
			}
		}

		return result;
	}
}
