package com.vellelia.yes.struct.datatable.filter;

import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Decides which rows of a table stay visible. init is called once before the rows are checked.
 */
public interface FilterEval {

	/**
	 * Callers check this first, because filterCheck may rely on it being true.
	 */
	public boolean needCheck() throws Throwable;

	public void init(DataTable table) throws Throwable;

	public boolean filterCheck(FilterRow row) throws Throwable;
}
