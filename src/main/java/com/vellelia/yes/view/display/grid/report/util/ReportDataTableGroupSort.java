/*
 * Reorders a list of DataTable row bookmarks in place by a chain of sort rules. sort builds one
 * comparator per rule, in the same order as the rules, and hands both lists to
 * ReportRowComparator, which pairs rule i with comparator i.
 */
package com.vellelia.yes.view.display.grid.report.util;

import com.vellelia.yes.view.display.grid.report.struct.ReportSortInfo;
import com.vellelia.yes.view.display.grid.report.struct.ReportTreeInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ReportDataTableGroupSort {
	private DataTable table = null; // 数据表
	private ArrayList<ReportSortInfo> sortInfoList = null; // 排序信息集合
	private ArrayList<Integer> bkmkArray = null; // 需要排序的Bookmark数组
	private HashMap<String, ReportTreeInfo> treeInfoMap = null; // 树型排序集合
	
	public ReportDataTableGroupSort(HashMap<String, ReportTreeInfo> treeInfoMap, DataTable table, ArrayList<ReportSortInfo> sortInfoList, ArrayList<Integer> bkmkArray) {
		this.treeInfoMap = treeInfoMap;
		this.table = table;
		this.sortInfoList = sortInfoList;
		this.bkmkArray = bkmkArray;
	}
	
	public void sort() {
		ArrayList<IReportColumnComparator> comparatorList = new ArrayList<IReportColumnComparator>();
		IReportColumnComparator comparator = null;
		for(ReportSortInfo sortInfo : this.sortInfoList) {
			switch(sortInfo.getSortMethod()) {
				case ReportSortInfo.ValueOrder: // 数据值排序
					comparator = new ReportValueComparator();
					break;
				case ReportSortInfo.TreeOrder: // 树型排序
					// The tree lookup is taken from treeInfoMap by the rule's itemKey.
					comparator = new ReportTreeComparator(this.treeInfoMap.get(sortInfo.getItemKey()), sortInfo.getItemKey());
					break;
			}
			// One entry is added per rule, whatever its method, so index i here stays aligned with
			// rule i in sortInfoList.
			comparatorList.add(comparator);
		}
		// Collections.sort is stable, so bookmarks that tie on every rule keep their incoming
		// order; the caller's bkmkArray is the list that is reordered.
		Collections.sort(this.bkmkArray, new ReportRowComparator(this.table, this.sortInfoList, comparatorList));
	}
	
}
