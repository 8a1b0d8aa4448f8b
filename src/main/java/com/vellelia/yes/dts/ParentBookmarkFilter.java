/*
 * Row filter that accepts a row only when its parent bookmark matches the bookmark fixed at
 * construction.
 */
package com.vellelia.yes.dts;

import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.struct.datatable.DataTable;

final class ParentBookmarkFilter implements FilterEval {
	private int bookmark;
	private Update update;

	ParentBookmarkFilter(Update update, int bookmark) {
		this.update = update;
		this.bookmark = bookmark;
	}

	public final boolean needCheck() throws Throwable {
		return true;
	}

	/**
	 * Needs no setup from the table, because each decision uses only the row's own parent
	 * bookmark.
	 */
	public final void init(DataTable dataTable) throws Throwable {
	}

	public final boolean filterCheck(FilterRow filterRow) throws Throwable {
		// A zero result counts as a match, so with bookmark 5 a row whose parent bookmark is 5 is
		// kept and one with 7 is dropped.
		if (CompareUtil.compare(Integer.valueOf(filterRow.getParentBookmark()), Integer.valueOf(this.bookmark)) == 0) {
			return true;
		}
		return false;
	}
}
