/*
 * Writes each field at its own template row and column and places detail records on rows below the
 * detail table's template row. New rows are inserted there as records are added, and column widths
 * are taken from the sheet template.
 */
package com.vellelia.yes.excel.cmd.stamp.output.strategy;

import com.vellelia.yes.excel.cmd.stamp.output.process.OutputRowProcess;
import com.vellelia.yes.excel.cmd.stamp.output.process.OutputSheetProcess;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateColumn;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.style.StampExcelStyleFactory;
import com.vellelia.yes.excel.template.util.ExcelUtil;

import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;

public class SingleOutputStrategy extends BaseOutputStrategy {

	public SingleOutputStrategy(Workbook workbook, StampExcelStyleFactory styleFactory, ExcelTemplate excelTemplate) {
		super(workbook, styleFactory, excelTemplate);
	}

	@Override
	public void preOutputSheet(OutputSheetProcess sheetProcess) {
		super.preOutputSheet(sheetProcess);
		
		List<ExcelTemplateColumn> lstColumns = curSheetTemplate.getColumns();
		for (ExcelTemplateColumn column : lstColumns) {
			// Example: width 70 gives 70*256/7 + 500 = 3060; the multiplication comes first, so
			// integer division truncates only once.
			curSheet.setColumnWidth(column.getIndex(), column.getWidth() * 256 / 7 + 500);
		}
	}

	@Override
	public void insertRow(int addedRowNo, OutputRowProcess rowProcess) {
		// Example: a start of 5 with addedRowNo 1 inserts at row 7; a negative template row height
		// leaves the inserted row's height unset.
		int rowNo = rowProcess.getTemplateTable().getStartDtlRowIndex() + addedRowNo + 1;
		super.insertRow(rowNo, rowProcess);
		
		Row row = ExcelUtil.getRow(curSheet, rowNo);
		int rowHeight = rowProcess.getTemplateTable().getRowHeight();
		if (rowHeight >= 0) {
			row.setHeightInPoints(rowHeight);
		}
	}

	@Override
	public void outputCell(Object value, int rowNo, int cellNo, ExcelTemplateField templateField, boolean isDtlTable) {
		// Detail values go one row below the field's row, plus the record offset: row 5 with rowNo
		// 2 gives 8, matching insertRow when the field row equals the table's start detail row.
		setCellValue(value, rowNo + (templateField.getRowIndex() + (isDtlTable ? 1 : 0)), cellNo, templateField);
	}

	@Override
	public void postOutputExcel(ExcelTemplate excelTemplate) {
	}
}
