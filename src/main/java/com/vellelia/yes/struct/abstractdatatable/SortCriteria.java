package com.vellelia.yes.struct.abstractdatatable;

/**
 * One sort rule of a table: the column key and its direction.
 */
public class SortCriteria {

	private String columnKey = null;

	private boolean ascending = true;

	public SortCriteria(String columnKey, boolean ascending) {
		this.columnKey = columnKey;
		this.ascending = ascending;
	}

	public String getColumnKey() {
		return columnKey;
	}

	public boolean isAscending() {
		return ascending;
	}

	@Override
	public String toString() {
		// For example, key Name ascending gives "Name ASC", and descending gives "Name DESC".
		return columnKey + (ascending ? " ASC" : " DESC");
	}
}
