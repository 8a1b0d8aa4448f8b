/*
 * Per-column comparison strategy: compares two cell values for one sort rule, returning a
 * negative, zero or positive result.
 */
package com.vellelia.yes.view.display.grid.report.util;

import com.vellelia.yes.view.display.grid.report.struct.ReportSortInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

public interface IReportColumnComparator {
	public int compare(DataTable table, ReportSortInfo report, Object value1,Object value2) throws Throwable;
}
