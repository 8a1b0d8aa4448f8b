/*
 * Filter check that accepts a row only when its "Hidden" column converts to the integer 1.
 * needCheck always requests checking, and init keeps no state.
 */
package com.vellelia.yes.view.display.grid.normal;

import com.vellelia.yes.struct.datatable.filter.FilterEval;
import com.vellelia.yes.struct.datatable.filter.FilterRow;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

final class HiddenRowFilterEval implements FilterEval {

	public final boolean needCheck() throws Throwable {
		return true;
	}

	public final void init(DataTable dataTable) throws Throwable {

	}

	public final boolean filterCheck(FilterRow row) throws Throwable {
		Object hidden = row.getObject("Hidden");
		// A null Hidden value, or any value other than 1, rejects the row.
		if (hidden == null) {
			return false;
		}

		if (TypeConvertor.toInteger(hidden).compareTo(1) == 0) {
			return true;
		} else {
			return false;
		}
	}
}
