package com.vellelia.yes.struct.datatable.filter;

/**
 * The row a filter checks.
 */
public interface FilterRow {

	/**
	 * Columns can be read by position or by key. FormulaFilter reads by key.
	 */
	public Object getObject(int columnIndex);

	public Object getObject(String columnKey);

	public int getBookmark();

	public int getParentBookmark();
}
