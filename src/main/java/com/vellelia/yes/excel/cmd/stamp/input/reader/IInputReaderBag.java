/*
 * Declares the same read operations as the per-sheet reader, each addressed by a sheet key, and
 * can also return the reader for a single sheet.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader;

import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;

public interface IInputReaderBag {
	Object getValue(String sheetKey, int rowIndex, int colIndex, ExcelProcessContext context);
	boolean isEmptySheetRow(String sheetKey, int rowIndex);
	boolean isEmptyTableRow(String sheetKey, String tableKey, int rowIndex);
	int getLastRowNum(String sheetKey);
	IInputReader getSheetReader(String sheetKey);
	int getLastCellNum(String sheetKey, int row);
}
