/*
 * Read access to keyed table data by row index and column key or position.
 */
package com.vellelia.yes.report.struct;

public interface ITableData {
	public String getKey();

	public int getCount();

	public Object getFieldValue(int row, String fieldKey);

	public Object getFieldValue(int row, int column);
}
