/*
 * Holds the current report position (group key and level, row index, column expansion index and
 * data row) together with a per-cell store of last values and running totals. Put methods create a
 * cell's entry on first use through getCellEntry, while getters only read and return null when the
 * cell or group has nothing stored. Group totals sit in a per-cell map keyed by group key, which
 * is created on the first group put.
 */
package com.vellelia.yigo.report.expr;

import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.report.datasource.IReportDataSource;
import com.vellelia.yigo.report.struct.IDataRow;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Mutable per-evaluation cursor; the filler updates it before each expression is evaluated.
 */
public class ReportEvalContext implements IEvalContext {
	IReportDataSource dataSource = null;

	private String groupKey = null;
	/**
	 * -1 means no group level, row index or column expansion has been set yet; setters overwrite
	 * these without any check.
	 */
	private int groupLevel = -1;
	private int index = -1;
	private int columnExpandIndex = -1;
	private IDataRow dataRow = null;
	// 单元格的上个值、累计值与分组累计值，按单元格key保存
	private HashMap<String, CellCacheEntry> cellCache = new HashMap<String, CellCacheEntry>();

	public ReportEvalContext(IReportDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getGroupKey() {
		return this.groupKey;
	}

	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}

	public int getGroupLevel() {
		return this.groupLevel;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return this.index;
	}

	public void setColumnExpandIndex(int columnExpandIndex) {
		this.columnExpandIndex = columnExpandIndex;
	}

	public int getColumnExpandIndex() {
		return this.columnExpandIndex;
	}

	public void setDataRow(IDataRow dataRow) {
		this.dataRow = dataRow;
	}

	public IDataRow getDataRow() {
		return this.dataRow;
	}

	public IReportDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(IReportDataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Creating and storing the entry on first use lets each put method set one field without
	 * dropping the other values already kept for that cell.
	 */
	private CellCacheEntry getCellEntry(String cellKey) {
		CellCacheEntry entry = cellCache.get(cellKey);
		if (entry == null) {
			entry = new CellCacheEntry();
			cellCache.put(cellKey, entry);
		}
		return entry;
	}

	public void putCellLastValue(String cellKey, Object value) {
		getCellEntry(cellKey).lastValue = value;
	}

	/**
	 * Null comes back both for a cell never stored and for one whose stored last value is null.
	 */
	public Object getCellLastValue(String cellKey) {
		CellCacheEntry entry = cellCache.get(cellKey);
		return entry == null ? null : entry.lastValue;
	}

	public void putCellLastAccuValue(String cellKey, BigDecimal value) {
		getCellEntry(cellKey).accuValue = value;
	}

	public Object getCellLastAccuValue(String cellKey) {
		CellCacheEntry entry = cellCache.get(cellKey);
		return entry == null ? null : entry.accuValue;
	}

	/**
	 * Each group key has its own slot, so putting 10 for ("A1", "g1") and then 5 for ("A1", "g2")
	 * keeps both, and a later put for "g1" replaces 10.
	 */
	public void putCellLastGroupAccuValue(String cellKey, String groupKey, BigDecimal value) {
		CellCacheEntry entry = getCellEntry(cellKey);
		if (entry.groupAccuValues == null) {
			entry.groupAccuValues = new HashMap<String, Object>();
		}
		entry.groupAccuValues.put(groupKey, value);
	}

	public Object getCellLastGroupAccuValue(String cellKey, String groupKey) {
		CellCacheEntry entry = cellCache.get(cellKey);
		return entry == null || entry.groupAccuValues == null ? null : entry.groupAccuValues.get(groupKey);
	}

	/**
	 * Nothing happens if the cell or its group map does not exist yet, and other groups of the
	 * same cell keep their totals.
	 */
	public void clearCellLastGroupAccuValue(String cellKey, String groupKey) {
		CellCacheEntry entry = cellCache.get(cellKey);
		if (entry != null && entry.groupAccuValues != null) {
			entry.groupAccuValues.remove(groupKey);
		}
	}

}
