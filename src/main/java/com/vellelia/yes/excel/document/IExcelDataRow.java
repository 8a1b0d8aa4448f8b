/*
 * Common view of output rows: source data row index and kind name.
 */
package com.vellelia.yes.excel.document;

public interface IExcelDataRow {
	public int getRowIndex();
	public String getType();
}
