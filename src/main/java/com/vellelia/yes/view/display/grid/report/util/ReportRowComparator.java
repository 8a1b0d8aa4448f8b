/*
 * Orders two row bookmarks by walking the sort rules in order and returning the first nonzero
 * column comparison, so earlier rules take priority and later rules only break ties. Values are
 * read by moving the shared DataTable's cursor to each bookmark, so the table's position is
 * changed after a sort.
 */
package com.vellelia.yes.view.display.grid.report.util;

import com.vellelia.yes.view.display.grid.report.struct.ReportSortInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 按排序信息依次比较两个行书签所对应的数据
 */
final class ReportRowComparator implements Comparator {
	private DataTable table = null;
	private ArrayList<ReportSortInfo> sortInfoList = null; // 排序信息集合
	private ArrayList<IReportColumnComparator> comparators = null;
	
	public ReportRowComparator(DataTable table, ArrayList sortInfoList, ArrayList comparators) {
		this.table = table;
		this.sortInfoList = sortInfoList;
		this.comparators = comparators;
	}
	
	private int compare(Integer obj1, Integer obj2) {
		// Stays 0, meaning equal, when there are no rules or when every rule ties.
		int result = 0;
		int len = this.sortInfoList.size();
		for(int i = 0; i < len; i++) {
			ReportSortInfo sortInfo = this.sortInfoList.get(i);
			String columnKey = sortInfo.getColumnKey();
			Object value1 = null;
			Object value2 = null;
			try {
				// Each value is read right after its setBookmark, because getObject reads from the
				// current row.
				this.table.setBookmark(obj1);
				value1 = this.table.getObject(columnKey);
				this.table.setBookmark(obj2);
				value2 = this.table.getObject(columnKey);
				IReportColumnComparator comparator = this.comparators.get(i);
				result = comparator.compare(this.table, sortInfo, value1, value2);
				if(result != 0) break;
			} catch(Throwable e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	@Override
	public final int compare(Object obj1, Object obj2) {
		// Elements must be Integer bookmarks; any other type fails the cast.
		return this.compare((Integer)obj1, (Integer)obj2);
	}
	
}
