/*
 * Collects the rows of one exported table in write order. Expand rows are stored in their key map
 * and appended to the row list. Group rows are only registered in the group map and the group
 * list, and their detail rows reach the row list through addAllDetailRow. sortMap and sortList
 * hold the regrouped result, and size and iterator cover only the row list.
 */
package com.vellelia.yes.excel.document;

import com.vellelia.yes.common.struct.MultiKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The rows of one table as the Excel export writes them: expand rows, detail rows, or the detail
 * and group rows of the groups in order.
 */
public class ExcelDataTable {
	private ArrayList<IExcelDataRow> rows = new ArrayList<IExcelDataRow>();
	/**
	 * Keyed lookup lets a caller find the expand row already made for a key and add more detail
	 * rows to it. Re-adding a key replaces the map entry, but the row list keeps both rows.
	 */
	private HashMap<MultiKey, ExcelExpandDataRow> expandRowMap = new HashMap<MultiKey, ExcelExpandDataRow>();
	private HashMap<MultiKey, ExcelGroupDataRow> groupRowMap = new HashMap<MultiKey, ExcelGroupDataRow>();
	private ArrayList<ExcelGroupDataRow> groupList = new ArrayList<ExcelGroupDataRow>();
	// 按级别重新分组后的结果，null表示还未分组
	private HashMap<String, ExcelGroupDataRow> sortMap = null;
	private ArrayList<ExcelGroupDataRow> sortList = null;

	public ExcelExpandDataRow getExpandRow(MultiKey key) {
		return this.expandRowMap.get(key);
	}

	public void addExpandDataRow(MultiKey key, ExcelExpandDataRow row) {
		this.expandRowMap.put(key, row);
		this.rows.add(row);
	}

	public ExcelGroupDataRow getGroupRow(MultiKey key) {
		return this.groupRowMap.get(key);
	}

	/**
	 * Only registers the group under its key. The group's order comes from addGroupDataRowToList,
	 * so callers need both calls.
	 */
	public void addGroupDataRow(MultiKey key, ExcelGroupDataRow row) {
		this.groupRowMap.put(key, row);
	}

	public void addGroupDataRowToList(ExcelGroupDataRow row) {
		this.groupList.add(row);
	}

	/**
	 * Returns the live list, so changes made through it change this table.
	 */
	public ArrayList<ExcelGroupDataRow> getGroupList() {
		return this.groupList;
	}

	public void addDetailRow(IExcelDataRow row) {
		this.rows.add(row);
	}

	/**
	 * Appends every row of the group, in the group's order.
	 */
	public void addAllDetailRow(ExcelGroupDataRow group) {
		// The rows are appended after those already present, in the order returned by
		// getDetailRows.
		this.rows.addAll(group.getDetailRows());
	}

	public void setSortMap(HashMap<String, ExcelGroupDataRow> sortMap) {
		this.sortMap = sortMap;
	}

	public HashMap<String, ExcelGroupDataRow> getSortMap() {
		return this.sortMap;
	}

	public void setSortList(ArrayList<ExcelGroupDataRow> sortList) {
		this.sortList = sortList;
	}

	public ArrayList<ExcelGroupDataRow> getSortList() {
		return this.sortList;
	}

	/**
	 * Counts only the row list; group rows that were never added as detail rows are not included.
	 */
	public int size() {
		return this.rows.size();
	}

	public Iterator<IExcelDataRow> iterator() {
		return this.rows.iterator();
	}
}
