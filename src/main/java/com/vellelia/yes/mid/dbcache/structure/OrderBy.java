/*
 * Holds one sort key of a query: a required column name, an optional column index and a direction
 * flag.
 */
package com.vellelia.yes.mid.dbcache.structure;

/** 保存列名、列序号、升序/降序（asc），采用（列名:列序号 asc）的格式输出 */
public class OrderBy {
	private String columnName;
	private Integer columnIndex;
	private Boolean asc;

	public OrderBy(String columnName, Integer columnIndex, Boolean asc) {
		if (columnName == null) {
			throw new RuntimeException("排序字段不能为空");
		}
		this.columnName = columnName;
		this.columnIndex = columnIndex;
		this.asc = asc;
	}

	public String getColumnName() {
		return columnName;
	}

	public Integer getColumnIndex() {
		return columnIndex;
	}

	public Boolean getAsc() {
		return asc;
	}

	@Override
	public String toString() {
		// A column Name at index 2 ascending prints as Name:2 true; a null index or direction
		// prints as null.
		return columnName + ":" + columnIndex + " " + asc;
	}
}
