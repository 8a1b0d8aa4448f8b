/*
 * Contract for one input table read from a sheet: it reports its start row and key, reads cell
 * values, and drives a row action over its rows, with row emptiness checks.
 */
package com.vellelia.yes.excel.cmd.stamp.input.doc.in;

import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.doc.out.OutTable;
import com.vellelia.yes.excel.cmd.stamp.input.process.action.IInputRowAction;

public interface IInTable {
	int getStartRowIndex();
	String getKey();
	Object getValue(int row, int col, ExcelProcessContext context);
	void doInputRowAction(OutTable table, IInputRowAction action, ExcelProcessContext context) throws Throwable;
	boolean isEmptySheetRow(String sheetName, int rowNum);
	boolean isEmptyTableRow(String sheetName, String tageKey, int rowNum);
}
