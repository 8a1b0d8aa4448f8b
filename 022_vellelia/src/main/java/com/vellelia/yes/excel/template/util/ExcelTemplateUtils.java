package com.vellelia.yes.excel.template.util;

import org.apache.poi.ss.util.CellReference;

/**
 * Cell references of stamp templates. Rows and columns are given 1-based, as Excel shows them.
 */
public class ExcelTemplateUtils {

	/** "B3" for row 3, column 2. */
	public static String getExcelCellKey(int rowNo, int colNo) {
		return CellReference.convertNumToColString(colNo - 1) + rowNo;
	}

	/** A reference to the cell from another sheet, as a formula takes it: Sheet1!B3, 'My sheet'!B3. */
	public static String getBindCellStr(String sheetName, int rowNo, int colNo) {
		return new CellReference(sheetName, rowNo - 1, colNo - 1, false, false).formatAsString();
	}
}
