/*
 * Stacks repeated outputs within each sheet: every sheet name has its own detail start row,
 * starting at 3, and both cell writes and row insertion use that start plus the record's row
 * offset. When a sheet finishes, its start moves past the lowest row written, so the next pass
 * into the same sheet begins below it.
 */
package com.vellelia.yes.excel.cmd.stamp.output.strategy;

import com.vellelia.yes.excel.cmd.stamp.output.process.OutputRowProcess;
import com.vellelia.yes.excel.cmd.stamp.output.process.OutputSheetProcess;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.style.StampExcelStyleFactory;
import com.vellelia.yes.excel.template.util.ExcelUtil;

import java.util.HashMap;

import org.apache.poi.ss.usermodel.Workbook;

public class MultiBatchOutputStrategy extends BaseOutputStrategy {
	/**
	 * 临时记录某详细表的数据输出到第几行，当数据输出行数不一致，用此记录最大导出行数
	 */
	private int tempRowIndex = 0;

	/**
	 * 记录每个sheet的详细表开始行号，key为sheet的名字，value为详细表开始行号
	 */
	private HashMap<String, Integer> mapDetailStartRowIndex = null;

	public MultiBatchOutputStrategy(Workbook workbook, StampExcelStyleFactory styleFactory, ExcelTemplate excelTemplate) {
		super(workbook, styleFactory, excelTemplate);
		mapDetailStartRowIndex = new HashMap<String, Integer>();
	}

	@Override
	public void insertRow(int addedRowNo, OutputRowProcess rowProcess) {
		int detailStartRowIndex = getDetailStartRowIndex();
		ExcelUtil.insertRow(curSheet, detailStartRowIndex + addedRowNo);
	}

	@Override
	public void outputCell(Object value, int rowNo, int cellNo, ExcelTemplateField templateField, boolean isDtlTable) {
		int detailStartRowIndex = getDetailStartRowIndex();
		
		setCellValue(value, detailStartRowIndex + rowNo, cellNo, templateField);

		tempRowIndex = Math.max(tempRowIndex, rowNo);
	}
	
	@Override
	public void postOutputSheet(OutputSheetProcess sheetProcess) { 
		String sheetName = curSheet.getSheetName();
		int detailStartRowIndex = getDetailStartRowIndex();
		// Example: a start of 3 with rows 0 to 4 written gives 8 for the next pass; tempRowIndex
		// is shared by all sheets and is reset here.
		int nextDetailStartRowIndex = detailStartRowIndex + (tempRowIndex + 1);
		mapDetailStartRowIndex.put(sheetName, nextDetailStartRowIndex);
		tempRowIndex = 0;
	}

	/**
	 * Left empty, so start rows advance only per sheet.
	 */
	@Override
	public void postOutputExcel(ExcelTemplate excelTemplate) {

	}

	protected void preMergedRegion(ExcelTemplateField field, int firstRow, int lastRow) {
		
	}
	
	private int getDetailStartRowIndex() {
		// An unseen sheet name is seeded with 3 on first use; sheets are told apart only by name.
		if (!mapDetailStartRowIndex.containsKey(curSheet.getSheetName())) { 
			mapDetailStartRowIndex.put(curSheet.getSheetName(), 3);
		}
		
		return mapDetailStartRowIndex.get(curSheet.getSheetName());
	}
}
