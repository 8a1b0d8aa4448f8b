/*
 * Row filter that lets through only the primary-table rows whose bookmark belongs to one
 * MapSplitInfo, so a table view can be narrowed to a single split group. init does nothing and
 * needCheck always returns true, so every row is checked against the group's bookmark list.
 */
package com.vellelia.yes.mid.datamap.calculate.split;

import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 单点下推拆分的时候使用的Filter
 *
 */
public class TableFilter4MapSplit implements FilterEval {
	private MapSplitInfo splitInfo = null;
	
	public TableFilter4MapSplit(MapSplitInfo splitInfo) {
		this.splitInfo = splitInfo;
	}

	@Override
	public void init(DataTable dt) throws Throwable {
	}

	@Override
	public boolean needCheck() throws Throwable {
		return true;
	}

	@Override
	public boolean filterCheck(FilterRow row) throws Throwable {
		// Membership is a linear search of the bookmark list for each row checked.
		boolean b = this.splitInfo.getBookMarks().contains(row.getBookmark());
		if(b && !this.splitInfo.getSplitFieldKey().isEmpty()) {
		}
		return b;
	}

}
