package com.vellelia.yes.excel.cmd.stamp.output.strategy;

import com.vellelia.yes.excel.cmd.stamp.output.process.OutputRowProcess;
import com.vellelia.yes.excel.cmd.stamp.output.process.OutputSheetProcess;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateSheet;
import com.vellelia.yes.excel.template.style.StampExcelStyleFactory;
import com.vellelia.yes.excel.template.util.ExcelUtil;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * What the output strategies share: the workbook written into, its style factory and template,
 * and the sheet being written with its template sheet.
 */
public abstract class BaseOutputStrategy implements IOutputStrategy {
	protected Workbook workbook = null;
	protected StampExcelStyleFactory styleFactory = null;
	protected ExcelTemplate excelTemplate = null;
	// 当前输出的Sheet及其模板
	protected Sheet curSheet = null;
	protected ExcelTemplateSheet curSheetTemplate = null;

	public BaseOutputStrategy(Workbook workbook, StampExcelStyleFactory styleFactory, ExcelTemplate excelTemplate) {
		this.workbook = workbook;
		this.styleFactory = styleFactory;
		this.excelTemplate = excelTemplate;
	}

	/**
	 * Must run for a sheet before insertRow or setCellValue, which write into curSheet. The sheet
	 * is looked up in the workbook by the template sheet's name.
	 */
	@Override
	public void preOutputSheet(OutputSheetProcess sheetProcess) {
		this.curSheetTemplate = sheetProcess.getTemplateSheet();
		this.curSheet = ExcelUtil.getSheet(this.workbook, this.curSheetTemplate.getSheetName());
	}

	/**
	 * Inserts an empty row at rowNo, moving the rows below it down.
	 */
	@Override
	public void insertRow(int rowNo, OutputRowProcess rowProcess) {
		// rowProcess is not used here. Subclasses can override to use it.
		ExcelUtil.insertRow(this.curSheet, rowNo);
	}

	/**
	 * Writes the value into the cell of the current sheet with the field's style and merge.
	 */
	protected void setCellValue(Object value, int rowNo, int cellNo, ExcelTemplateField templateField) {
		ExcelUtil.setCellValue(this.curSheet, rowNo, cellNo, value, templateField, this.styleFactory);
	}
}
