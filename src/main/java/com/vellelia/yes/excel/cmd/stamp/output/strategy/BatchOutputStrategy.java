/*
 * Places every cell in a detail band that starts at row 3 and moves down after each excel output,
 * so outputs stack one below another in the current sheet. Field row indexes and the detail flag
 * play no part in where a cell goes.
 */
package com.vellelia.yes.excel.cmd.stamp.output.strategy;

import com.vellelia.yes.excel.cmd.stamp.output.process.OutputRowProcess;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.style.StampExcelStyleFactory;
import com.vellelia.yes.excel.template.util.ExcelUtil;

import org.apache.poi.ss.usermodel.Workbook;

public class BatchOutputStrategy extends BaseOutputStrategy {
	private int detailStartRowIndex = 3;
	
	/**
	 * 临时记录某详细表的数据输出到第几行，当数据输出行数不一致，用此记录最大导出行数
	 */
	private int tempRowIndex = 0;

	public BatchOutputStrategy(Workbook workbook, StampExcelStyleFactory styleFactory, ExcelTemplate excelTemplate) {
		super(workbook, styleFactory, excelTemplate);
	}
	
	@Override
	public void insertRow(int addedRowNo, OutputRowProcess rowProcess) {
		ExcelUtil.insertRow(curSheet, detailStartRowIndex + addedRowNo); 
	}

	@Override
	public void outputCell(Object value, int rowNo, int cellNo, ExcelTemplateField templateField, boolean isDtlTable) {
		setCellValue(value, detailStartRowIndex + rowNo, cellNo, templateField);
		
		tempRowIndex = Math.max(tempRowIndex, rowNo);
	}

	@Override
	public void postOutputExcel(ExcelTemplate excelTemplate) {
		// Example: records written at rowNo 0 to 2 move the start from 3 to 6, and the maximum is
		// reset for the next output.
		detailStartRowIndex += tempRowIndex + 1;
		tempRowIndex = 0;
	}
}
