/*
 * Wraps Apache POI to read and write workbook cells and save the result to disk. Sheet, row and
 * cell lookups create whatever is missing, so every setter and getter can address any position.
 * Integer, Long and BigDecimal values may be stored as numbers; all other values are stored as
 * text. Column widths are collected per column index in a map the caller owns, then applied with
 * setSheetColumnWidth. writeExcel saves the workbook and closes it.
 */
package com.vellelia.yes.excel.utils;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

public class ExcelUtil {
	// Data type codes: 1001 integer, 1010 long, 1005 decimal, 1002 anything else
	private static int getDataType(Object value) {
		int dataType = 1002;
		if (value instanceof Integer) {
			dataType = 1001;
		} else if (value instanceof Long) {
			dataType = 1010;
		} else if (value instanceof BigDecimal) {
			dataType = 1005;
		}
		return dataType;
	}

	public static void setCellValue(Cell cell, Object value) {
		int dataType = getDataType(value);
		String stringValue = TypeConvertor.toString(value);
		switch (dataType) {
		case 1001:
		case 1005:
		case 1010:
			// Only when the text form passes StringUtil.isNum does the cell get a double value;
			// otherwise the same text is stored as a string.
			if (StringUtil.isNum(stringValue)) {
				cell.setCellValue(TypeConvertor.toDouble(value));
				cell.setCellType(CellType.NUMERIC);
			} else
				cell.setCellValue(stringValue);
			break;
		default:
			cell.setCellValue(stringValue);
			break;
		}
	}

	public static void setCellValue(Sheet sheet, int rowIndex, int colIndex, Object value) {
		Cell cell = getCell(sheet, rowIndex, colIndex);
		setCellValue(cell, value);
	}

	public static Sheet getSheet(Workbook workbook, String name) {

		if (workbook == null)
			return null;

		// The name is made sheet-safe before the lookup, so the same raw name finds the sheet
		// created earlier under its cleaned form.
		name = WorkbookUtil.createSafeSheetName(name);

		Sheet sheet = workbook.getSheet(name);
		if (sheet == null) {
			sheet = workbook.createSheet(name);
		}
		return sheet;
	}

	public static Row getRow(Sheet sheet, int rowIndex) {
		Row row = sheet.getRow(rowIndex);
		if (row == null) {
			row = sheet.createRow(rowIndex);
		}
		return row;
	}

	public static Cell getCell(Sheet sheet, int rowIndex, int colIndex) {
		return getCell(sheet, rowIndex, colIndex, CellType.BLANK);
	}

	public static Cell getCell(Sheet sheet, int rowIndex, int colIndex, CellType cellType) {
		Row row = getRow(sheet, rowIndex);
		return getCell(row, colIndex, cellType);
	}

	public static Cell getCell(Row row, int colIndex) {
		return getCell(row, colIndex, CellType.BLANK);
	}

	public static Cell getCell(Row row, int colIndex, CellType cellType) {
		Cell cell = row.getCell(colIndex);
		if (cell == null) {
			cell = row.createCell(colIndex, cellType);
		}
		return cell;
	}

	public static Object getCellValue(Sheet sheet, int rowIndex, int colIndex) {
		Object value = null;
		Cell cell = getCell(sheet, rowIndex, colIndex);
		// Because getCell creates absent cells, reading a position never written returns ""
		// through the default branch and leaves a new blank cell in the sheet.
		switch (cell.getCellType()) {
		case STRING:
			value = cell.getStringCellValue();
			break;
		case FORMULA:
			switch (cell.getCachedFormulaResultType()) {
			case NUMERIC:
				value = cell.getNumericCellValue();
				break;
			case BOOLEAN:
				value = cell.getBooleanCellValue();
				break;
			default:
				value = cell.getStringCellValue();
				break;
			}
			break;
		case BOOLEAN:
			value = cell.getBooleanCellValue();
			break;
		case NUMERIC:
			if (HSSFDateUtil.isCellDateFormatted(cell)) {
				double d = cell.getNumericCellValue();
				Date date = HSSFDateUtil.getJavaDate(d);
				value = date;
			} else {
				// Numbers that are not date-formatted come back as their formatted display text, a
				// String, unlike numeric formula results, which come back as Double.
				HSSFDataFormatter formatter = new HSSFDataFormatter();
				value = formatter.formatCellValue(cell);
			}
			break;
		default:
			value = "";
			break;
		}
		return value;
	}

	public static void calcMaxColumnWidth(Cell cell, HashMap<Integer, Integer> columnWidth, int col) {

		String cellVal = "";
		if (cell.getCellType() == CellType.NUMERIC) {
			cellVal = String.valueOf(cell.getNumericCellValue());
		} else {
			cellVal = cell.getStringCellValue();
		}
		// Width is 256 units per byte in the platform default encoding. For example, "12345" gives
		// 5 × 256 = 1280. A numeric 7 is read as "7.0", which gives 768.
		int width = cellVal.getBytes().length * 256;
		if (columnWidth.containsKey(col)) {
			width = Math.max(columnWidth.get(col), width);
		}
		width = Math.min(64780, width);
		columnWidth.put(col, width);
	}

	public static void calcFinalColumnWith(HashMap<Integer, Integer> columnWidth, HashMap<Integer, Integer> columnCfg) {
		if (columnWidth == null)
			return;
		for (Map.Entry<Integer, Integer> entry : columnCfg.entrySet()) {
			if (columnWidth.containsKey(entry.getKey())) {
				// Division binds before the shift. For example, a measured 1280 gives 1280 / 80 =
				// 16, then 16 << 11 = 32768, which is kept only if it exceeds the configured
				// value. Only columns already present in columnCfg are updated.
				entry.setValue(Math.max(columnWidth.get(entry.getKey()) / 80 << 11, entry.getValue()));
			}
		}
	}

	public static void setSheetColumnWidth(Sheet sheet, HashMap<Integer, Integer> columnWidth) {
		for (int col : columnWidth.keySet()) {
			// Every stored width gets 500 units of padding before it is applied.
			sheet.setColumnWidth(col, columnWidth.get(col) + 500);
		}
	}

	public static File writeExcel(Workbook workbook, String path) throws Throwable {
		// Any path not ending in .xlsx gets the suffix appended, so "out.xls" becomes
		// "out.xls.xlsx". The workbook's own format is not changed by this.
		if (!path.trim().endsWith(".xlsx")) {
			path = (path + ".xlsx").trim();
		}
		File file = new File(path);
		FileOutputStream outputStream = null;
		try {
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			outputStream = new FileOutputStream(path);
			workbook.write(outputStream);
			outputStream.flush();
		} catch (Throwable e) {
			// Failures are printed and passed on, so no File is returned for a failed write.
			e.printStackTrace();
			throw e;
		} finally {
			// The workbook is closed on success as well, so callers cannot reuse it after writing.
			if (workbook != null)
				workbook.close();
			if (outputStream != null)
				outputStream.close();
		}
		return file;
	}
}
