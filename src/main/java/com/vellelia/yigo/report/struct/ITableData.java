/*
 * Keyed table exposing a row count and cell values by row index with column key or index.
 */
package com.vellelia.yigo.report.struct;

public abstract interface ITableData {

	public abstract String getKey();

	public abstract int getCount();

	public abstract Object getFieldValue(int index, String itemKey);

	public abstract Object getFieldValue(int index, int colIndex);
}
