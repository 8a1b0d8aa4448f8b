/*
 * Builds an in-memory XLSX sheet with one formula cell and checks that ExcelUtil.getCellValue
 * returns the formula's computed number, not its text.
 */
package com.vellelia.yes.excel.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * An imported sheet cell holding a formula is read as the formula's result.
 */
class ExcelUtilTest {

	@Test
	void formulaCellWithANumberResultReadsAsThatNumber() throws Exception {
		try (Workbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet("Customer");
			Cell cell = sheet.createRow(2).createCell(1);
			cell.setCellFormula("2+3");
			// Evaluating stores the cached result in the cell, so the read below has a value to
			// return besides the formula itself.
			workbook.getCreationHelper().createFormulaEvaluator().evaluateFormulaCell(cell);
			// The formula 2+3 sits at row 2, column 1 and is expected back as the double 5.0.
			assertEquals(5.0, ExcelUtil.getCellValue(sheet, 2, 1));
		}
	}
}
