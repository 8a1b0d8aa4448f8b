/*
 * Callback contract for writing a stamped workbook: hooks bracket the whole excel, each sheet,
 * each table and each row. Only cell output and row insertion must be implemented; every other
 * hook does nothing by default.
 */
package com.vellelia.yes.excel.cmd.stamp.output.strategy;

import com.vellelia.yes.excel.cmd.stamp.output.process.OutputRowProcess;
import com.vellelia.yes.excel.cmd.stamp.output.process.OutputSheetProcess;
import com.vellelia.yes.excel.cmd.stamp.output.process.OutputTableProcess;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateField;

public interface IOutputStrategy {
	default public void preOutputExcel(ExcelTemplate excelTemplate) {
		
	}
	
	default public void preOutputSheet(OutputSheetProcess sheetProcess) {
		
	}
	
	default public void preOutputTable(OutputTableProcess tableProcess) {
		
	}
	
	default public void preOutputRow(OutputRowProcess rowProcess) {
		
	}
	
	/**
	 * rowNo is the detail row offset kept by the row process; cellNo is the target column after
	 * any shifting.
	 */
	public void outputCell(Object value, int rowNo, int cellNo, ExcelTemplateField templateField, boolean isDtlTable);
	
	/**
	 * addedRowNo is the count after it was increased, so it is the offset of the record written
	 * next.
	 */
	public void insertRow(int addedRowNo, OutputRowProcess rowProcess);
	
	default public void postOutputRow(OutputRowProcess rowProcess) {
		
	}
	
	default public void postOutputTable(OutputTableProcess tableProcess) {
		
	}
	
	default public void postOutputSheet(OutputSheetProcess sheetProcess) {
		
	}
	
	default public void postOutputExcel(ExcelTemplate excelTemplate) {
		
	}
}
