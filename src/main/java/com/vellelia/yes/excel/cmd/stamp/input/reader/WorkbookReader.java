/*
 * Answers sheet-keyed queries about an Apache POI workbook by holding one SheetReader for each
 * template sheet that the workbook contains, keyed by sheet name. The constructor fills the reader
 * map once, so sheets the workbook gains or loses later are not seen. Each query looks up the
 * reader for the key and passes row, cell and table questions on to it.
 */
package com.vellelia.yes.excel.cmd.stamp.input.reader;

import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateSheet;

import java.util.Collection;
import java.util.LinkedHashMap;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class WorkbookReader implements IInputReaderBag {
	private Workbook workbook = null;
	private ExcelTemplate excelTemplate = null;
	/**
	 * Insertion order follows the template's sheet order.
	 */
	private LinkedHashMap<String, IInputReader> mapReader = null;
	
	public WorkbookReader(Workbook workbook, ExcelTemplate excelTemplate) {
		this.workbook = workbook;
		this.excelTemplate = excelTemplate;
		this.mapReader = new LinkedHashMap<String, IInputReader>();
		// init must run after the map is created, because it puts readers into it.
		init();
	}
	
	private void init() {
		// The double cast only tells the compiler the element type; an element that is not an
		// ExcelTemplateSheet fails with a ClassCastException during iteration.
		for(ExcelTemplateSheet templateSheet : (Collection<ExcelTemplateSheet>) (Collection) this.excelTemplate.getTemplateSheets()) {
			String sheetName = templateSheet.getSheetName();
			// A template sheet absent from the workbook gets no reader and is treated as an unknown sheet key.
			Sheet sheet = this.workbook.getSheet(sheetName);
			if (sheet != null) {
				// If two template sheets share a name, the later reader replaces the earlier one
				// but keeps the first entry's position in the order.
				this.mapReader.put(sheetName, new SheetReader(sheet, templateSheet));
			}
		}
	}

	@Override
	public Object getValue(String sheetKey, int rowIndex, int colIndex, ExcelProcessContext context) {
		IInputReader sheetReader = this.mapReader.get(sheetKey);
		if (sheetReader == null) {
			// Unknown sheet keys read as null, count as empty, and report zero rows or cells.
			return null;
		}
		
		return sheetReader.getValue(rowIndex, colIndex, context);
	}

	@Override
	public boolean isEmptySheetRow(String sheetKey, int rowIndex) {
		IInputReader sheetReader = this.mapReader.get(sheetKey);
		if (sheetReader == null) {
			return true;
		}
		
		return sheetReader.isEmptySheetRow(rowIndex);
	}

	@Override
	public int getLastRowNum(String sheetKey) {
		IInputReader sheetReader = this.mapReader.get(sheetKey);
		if (sheetReader == null) {
			return 0;
		}
		
		return sheetReader.getLastRowNum();
	}

	@Override
	public IInputReader getSheetReader(String sheetKey) {
		// Unlike the other lookups, this returns null for an unknown key, so callers must check
		// for null.
		return this.mapReader.get(sheetKey);
	}

	@Override
	public boolean isEmptyTableRow(String sheetKey, String tableKey, int rowIndex) {
		IInputReader sheetReader = this.mapReader.get(sheetKey);
		if (sheetReader == null) {
			return true;
		}
		
		return sheetReader.isEmptyTableRow(tableKey, rowIndex);
	}
	
	/**
	 * Looks up the reader but returns nothing and has no effect.
	 */
	public void getLastCellIndex(String sheetKey, int rowIndex) {
		this.mapReader.get(sheetKey);
	}

	@Override
	public int getLastCellNum(String sheetKey, int row) {
		IInputReader sheetReader = this.mapReader.get(sheetKey);
		if (sheetReader == null) {
			return 0;
		}
		
		return sheetReader.getLastCellNum(row);
	}

}
