/*
 * Declares read access to one sheet: context-aware cell values, whole-row and table-row emptiness
 * checks, and the last row and cell indexes.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader;

import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;

public interface IInputReader {
	Object getValue(int rowIndex, int colIndex, ExcelProcessContext context);
	boolean isEmptySheetRow(int rowIndex);
	boolean isEmptyTableRow(String tableKey, int rowIndex);
	int getLastRowNum();
	int getLastCellNum(int rowIndex);
}
