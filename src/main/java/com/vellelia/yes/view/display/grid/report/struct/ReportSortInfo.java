/*
 * Holds one sort rule that ReportRowComparator applies in list order: the method picks a value or
 * tree comparator, columnKey names the DataTable column read for each row, and sortType gives the
 * direction.
 */
package com.vellelia.yes.view.display.grid.report.struct;

public class ReportSortInfo {
	public static final int ValueOrder = 0; // 数据值排序
	public static final int TreeOrder = 1; // 树型排序
	
	private int sortMethod = -1; // 排序方式
	private String columnKey = ""; // 排序所需列的关键字
	/**
	 * ReportValueComparator treats 1 as ascending and 2 as descending; any other value makes it
	 * return -1.
	 */
	private int sortType = -1; // 排序类型，如升序、降序等
	/**
	 * Set only for TreeOrder rules; it selects the ReportTreeInfo from the sorter's tree map.
	 */
	private String itemKey = ""; // ComboBox／ListBox Key
	
	public ReportSortInfo() {
		
	}
	
	public ReportSortInfo(int sortMethod, String columnKey, int sortType) {
		this.sortMethod = sortMethod;
		this.columnKey = columnKey;
		this.sortType = sortType;
	}
	
	public void setSortMethod(int sortMethod) {
		this.sortMethod = sortMethod;
	}
	
	public int getSortMethod() {
		return this.sortMethod;
	}
	
	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}
	
	public String getColumnKey() {
		return this.columnKey;
	}
	
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
	
	public int getSortType() {
		return this.sortType;
	}
	
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	
	public String getItemKey() {
		return this.itemKey;
	}
	
}
