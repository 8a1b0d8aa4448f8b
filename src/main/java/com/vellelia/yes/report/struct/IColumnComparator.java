/*
 * Compares two cached rows at a resolved column position under a sort criterion.
 */
package com.vellelia.yes.report.struct;

public interface IColumnComparator {

	public int compare(CacheTable table, CacheRow row1, CacheRow row2, int column, SortCriteria criteria);
}
