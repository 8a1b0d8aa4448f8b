/*
 * Runs the shared row process once per record of one data table, wrapping each row in the
 * strategy's row hooks and flagging the last record.
 */
package com.vellelia.yes.excel.cmd.stamp.output.process;

import com.vellelia.yes.excel.cmd.stamp.output.strategy.IOutputStrategy;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yes.excel.transformer.ExcelTransformerFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class OutputTableProcess {
	private ExcelTemplateTable templateTable = null; //对应DataTable的模板Table，一个模板Table可以有多个字段，字段有列信息（所在列号），数据业务信息
	/**
	 * Must be set before export, since exportRow calls it without a check.
	 */
	private OutputRowProcess exportRowProcess = null;
	
	public OutputTableProcess(ExcelTemplateTable templateTable) {
		this.templateTable = templateTable;
	}
	
	public ExcelTemplateTable getTemplateTable() {
		return templateTable;
	}

	public String getTableKey() {
		return templateTable.getTableKey();
	}

	public void setExportRowProcess(OutputRowProcess exportRowProcess) {
		this.exportRowProcess = exportRowProcess;
	}

	private void exportRow(DataTable dt, ExcelTransformerFactory factory, DefaultContext context, IOutputStrategy strategy, boolean isLast, boolean shiftColumns) throws Throwable {
		strategy.preOutputRow(exportRowProcess);
		exportRowProcess.doProcess(dt, factory, context, strategy, isLast, shiftColumns);
		strategy.postOutputRow(exportRowProcess);
	}
	
	public void export(DataTable dt, ExcelTransformerFactory factory, DefaultContext context, IOutputStrategy strategy, boolean shiftColumns) throws Throwable {
		if (dt != null) {
			// Rewinds the cursor so every record is visited; an empty table writes no rows.
			dt.beforeFirst();
			while(dt.next(true)) {
				exportRow(dt, factory, context, strategy, dt.isLast(true), shiftColumns);
			}
		} else {
			// A null table still gets one pass with isLast false, so a detail template writes a
			// row and then inserts another.
			exportRow(dt, factory, context, strategy, false, shiftColumns);
		}
	}
}
