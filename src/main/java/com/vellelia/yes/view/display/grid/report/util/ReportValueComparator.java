/*
 * Compares two cell values using the column's own data type comparison from the table metadata, in
 * the direction the rule gives.
 */
package com.vellelia.yes.view.display.grid.report.util;

import com.vellelia.yes.struct.datatype.DataTypeAction;
import com.vellelia.yes.view.display.grid.report.struct.ReportSortInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ReportValueComparator implements IReportColumnComparator {
	
	@Override
	public int compare(DataTable table, ReportSortInfo sortInfo, Object value1, Object value2) throws Throwable {
		// Sort types other than 1 and 2 leave this at -1.
		int result = -1;
		String columnKey = sortInfo.getColumnKey();
		DataTypeAction action = table.getMetaData().getColumnInfo(columnKey).getDataTypeAction();
		switch(sortInfo.getSortType()) {
			case 1: // 升序
				result = action.compare(value1, value2); 
				break;
			case 2: // 降序
				// Descending swaps the arguments instead of negating the result.
				result = action.compare(value2, value1); 
				break;
			default:
				break;
		}
		return result;
	}
	
}
