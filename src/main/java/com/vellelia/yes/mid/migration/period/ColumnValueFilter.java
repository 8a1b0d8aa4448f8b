/*
 * Keeps only the rows whose value in one named column compares equal to a stored value. It is a
 * FilterEval that needs no setup and asks for every row to be checked.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.struct.datatable.DataTable;

/** 
 * 按指定列的值过滤行，列值与给定值相等时保留
 *
 */
final class ColumnValueFilter implements FilterEval {

	private Object value = null;

	private String columnKey = null;

	public ColumnValueFilter(Object value, String columnKey) {
		this.value = value;
		this.columnKey = columnKey;
	}

	@Override
	public final boolean needCheck() throws Throwable {
		return true;
	}

	@Override
	public final void init(DataTable dataTable) throws Throwable {
		//无需初始化
	}

	@Override
	public final boolean filterCheck(FilterRow row) throws Throwable {
		// A compare result of zero is the only way to keep a row, so any nonzero result drops it.
		Object value2 = row.getObject(columnKey);
		if (CompareUtil.compare(value, value2) == 0) {
			return true;
		}
		return false;
	}
}
