/*
 * Orders values of a tree-grouped column by the order numbers stored in a ReportTreeInfo, not by
 * the values themselves.
 */
package com.vellelia.yes.view.display.grid.report.util;

import com.vellelia.yes.view.display.grid.report.struct.ReportSortInfo;
import com.vellelia.yes.view.display.grid.report.struct.ReportTreeInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ReportTreeComparator implements IReportColumnComparator {
	private ReportTreeInfo treeInfo = null;
	private String itemKey = "";
	
	public ReportTreeComparator(ReportTreeInfo treeInfo, String itemKey) {
		this.treeInfo = treeInfo;
		this.itemKey = itemKey;
	}
	
	@Override
	public int compare(DataTable table, ReportSortInfo sortInfo, Object value1, Object value2) throws Throwable {
		// Values must be Long; null is looked up as -1.
		Long itemValue1 = value1 == null ? -1L : ((Long) value1).longValue();
		Long itemValue2 = value2 == null ? -1L : ((Long) value2).longValue();
		Integer order1 = this.treeInfo.getOrder(itemValue1);
		Integer order2 = this.treeInfo.getOrder(itemValue2);
		// A value with no stored order ranks as -1; for example, orders 3 and missing compare as 3
		// against -1, a positive result.
		order1 = order1 == null ? -1 : order1;
		order2 = order2 == null ? -1 : order2;
		// sortType is not read, so tree rules always sort ascending by order.
		return order1.compareTo(order2);
	}
	
}
