/*
 * One sort key for CacheTable, made up of a field key, a direction, a comparator and the column
 * position resolved from the key.
 */
package com.vellelia.yes.report.struct;

public class SortCriteria {

	public static final int Value = 0; // 按值排序
	public static final int Tree = 1; // 按树型排序
	public static final int Item = 2; // 按明细排序
	
	/**
	 * CacheTable.sort does not read this type; it dispatches through the comparator alone.
	 */
	private int type = Value;
	private String key = null; // 明细字段 或 树型 或 明细
	/**
	 * Defaults to descending until setAsc(true) is called.
	 */
	private boolean asc = false;
	private IColumnComparator comparator = null;

	/**
	 * Stays -1 until CacheTable.addSortCriteria resolves the key.
	 */
	private int column = -1;

	public SortCriteria(String key) {
		this.key = key;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public void setAsc(boolean asc) {
		this.asc = asc;
	}

	public boolean isAsc() {
		return this.asc;
	}

	public void setComparator(IColumnComparator comparator) {
		this.comparator = comparator;
	}

	public IColumnComparator getComparator() {
		return this.comparator;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getColumn() {
		return this.column;
	}
}
