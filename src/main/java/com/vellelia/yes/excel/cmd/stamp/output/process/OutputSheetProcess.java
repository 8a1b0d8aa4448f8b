/*
 * Exports one document into one sheet by walking the sheet's template tables in template order and
 * exporting, for each, the document's data table with the same key. One row process is made per
 * call and shared by every table, so its detail row count carries across tables. The strategy's
 * table hooks bracket each table's export.
 */
package com.vellelia.yes.excel.cmd.stamp.output.process;

import com.vellelia.yes.excel.cmd.stamp.output.strategy.IOutputStrategy;
import com.vellelia.yes.excel.template.ExcelTemplateSheet;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yes.excel.transformer.ExcelTransformerFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class OutputSheetProcess {
	private ExcelTemplateSheet templateSheet = null;
	/**
	 * Keyed by table key in template order; a repeated key keeps its first position but holds the
	 * later table process.
	 */
	private LinkedHashMap<String, OutputTableProcess> mapTableProcess = null;
	private int curSheetRowIndex = 0; //当前已经输出到Sheet的行数

	public OutputSheetProcess(ExcelTemplateSheet templateSheet) {
		this.templateSheet = templateSheet;
		init();
	}

	private void init() {
		mapTableProcess = new LinkedHashMap<String, OutputTableProcess>();
		for (ExcelTemplateTable templateTable : (Collection<ExcelTemplateTable>) (Collection) templateSheet.getTemplateTables()) {
			OutputTableProcess tableProcess = new OutputTableProcess(templateTable);
			mapTableProcess.put(tableProcess.getTableKey(), tableProcess);
		}
	}

	public ExcelTemplateSheet getTemplateSheet() {
		return templateSheet;
	}
	
	public void setCurSheetRowIndex(int rowIndex) {
		curSheetRowIndex = rowIndex;
	}

	public int getCurSheetRowIndex() {
		return curSheetRowIndex;
	}
	
	public void doProcess(Document document, Object detailValue, ExcelTransformerFactory factory, DefaultContext context, IOutputStrategy strategy, boolean shiftColumns) throws Throwable {
		OutputTableProcess tableProcess;
		
		// A new row process per call starts each document's detail row count at zero.
		OutputRowProcess rowProcess = new OutputRowProcess();
		rowProcess.setLinkedDetailValue(detailValue);
		for (Map.Entry<String, OutputTableProcess> entry : mapTableProcess.entrySet()) {
			DataTable dataTable = document.get(entry.getKey());
			tableProcess = entry.getValue();
			// The shared row process is pointed at this table's template before export, so fields
			// and the detail flag come from the current table.
			rowProcess.setTemplateTable(tableProcess.getTemplateTable());
			tableProcess.setExportRowProcess(rowProcess);
			
			strategy.preOutputTable(tableProcess);
			tableProcess.export(dataTable, factory, context, strategy, shiftColumns);
			strategy.postOutputTable(tableProcess);
		}
	}
}
