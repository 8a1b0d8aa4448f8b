/*
 * Column comparator that optionally transforms both cell values through an IDataTransformer for
 * the report cell, then compares them. Nulls are placed last in both directions.
 */
package com.vellelia.yes.report.struct;

import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yes.report.datasource.IDataTransformer;
import com.vellelia.yes.report.template.ReportCell;

public class DictValueCompatator implements IColumnComparator {
	
	private ReportCell cell = null;
	private IDataTransformer transformer = null; 
	
	public DictValueCompatator(ReportCell cell, IDataTransformer transformer) {
		this.cell = cell;
		this.transformer = transformer;
	}
	
	/**
	 * With no transformer, the raw value is compared unchanged.
	 */
	private Object trans(Object o){
		if(transformer != null){
			return transformer.transform(cell, o);
		}
		return o;
	}

	public int compare(CacheTable table, CacheRow row1, CacheRow row2, int column, SortCriteria criteria) {
		Object o1 = row1.getValue(column);
		Object o2 = row2.getValue(column);
		
		// Transforming before the null checks means a transformer that maps a value to null, or
		// null to a value, changes where the row sorts.
		o1 = trans(o1);
		o2 = trans(o2);
		
		int result = 0;
		if (o1 == null && o2 == null) {
			result = 0;
		} else if (criteria.isAsc()) {
			// When both are null the result is 0, so a null pair is reported as equal.
			if (o2 == null) {
				result = -1;
			} else if (o1 == null) {
				result = 1;
			} else {
				result = CompareUtil.compare(o1, o2);
			}
		} else {
			// Nulls also go last when descending: a null o1 returns 1, which moves it after o2.
			if (o1 == null) {
				result = 1;
			} else if (o2 == null) {
				result = -1;
			} else {
				// Swapping the arguments reverses the order for descending sorts.
				result = CompareUtil.compare(o2, o1);
			}
		}

		return result;
	}

}
