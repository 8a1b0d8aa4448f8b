/*
 * Sets up one table processor per stamp-import template table, indexed by table key, and then
 * sends each input table to the processor with the same key. For each input table, doProcess finds
 * the output table with that key, or uses null when no output document is given. It passes both
 * tables, the row action and the context to that processor. Rows are handled by whichever
 * IInputRowAction the caller supplies, so the same walk serves both conversion and checking.
 */
package com.vellelia.yes.excel.cmd.stamp.input.process;

import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInDocument;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInTable;
import com.vellelia.yes.excel.cmd.stamp.input.doc.out.OutDocument;
import com.vellelia.yes.excel.cmd.stamp.input.doc.out.OutTable;
import com.vellelia.yes.excel.cmd.stamp.input.process.action.IInputRowAction;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateTable;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * 导入文档处理
 */
public class InputDocumentProcess {
	//导入模板
	private ExcelTemplate excelTemplate = null;
	//表级别处理
	private LinkedHashMap<String, InputTableProcess> mapTableProcess = null;
	
	//构造方法
	public InputDocumentProcess(ExcelTemplate excelTemplate) {
		this.excelTemplate = excelTemplate;
		// init reads the template's import tables, so it must run after the template field is set.
		this.init();
	}
	
	//初始化
	private void init() {
		// A LinkedHashMap keeps template table order, and a repeated table key replaces the
		// earlier processor.
		this.mapTableProcess = new LinkedHashMap<String, InputTableProcess>();
		for(ExcelTemplateTable templateTable : (Collection<ExcelTemplateTable>) (Collection) this.excelTemplate.getTemplateTables4StampImport()) {
			InputTableProcess tableProcess = new InputTableProcess(templateTable);
			this.mapTableProcess.put(templateTable.getTableKey(), tableProcess);
		}
	}
	
	/**
	 * 业务处理
	 * @param inDocument	输入文档
	 * @param outDocument	输出文档
	 * @param inputRowAction	输入行动作
	 * @param context		业务上下文
	 * @throws Throwable
	 */
	public void doProcess(IInDocument<IInTable> inDocument, OutDocument outDocument
									, IInputRowAction inputRowAction
									, ExcelProcessContext context) throws Throwable {
		for(IInTable inTable : inDocument.getInTables()) {
			//输出表
			OutTable outTable = outDocument == null ? null : outDocument.getTable(inTable.getKey());
			//遍历表级别类进行业务处理
			InputTableProcess tableProcess;
			// An input table whose key has no template table is skipped without error.
			if((tableProcess = this.mapTableProcess.get(inTable.getKey())) != null)
				tableProcess.doProcess(inTable, outTable, inputRowAction, context);
		}
	}
}
