/*
 * Writes one record of one template table into the sheet through an output strategy and keeps a
 * running count of added detail rows. Each field gets a column and a value, which is transformed
 * unless the cell is numeric, and is then passed to strategy.outputCell. After each detail record
 * that is not the last, the count grows and the strategy inserts the next row, so the next call
 * writes one row lower.
 */
package com.vellelia.yes.excel.cmd.stamp.output.process;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.stamp.output.strategy.IOutputStrategy;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yes.excel.transformer.ExcelTransformerFactory;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.util.StampExcelUtil;

import java.util.Iterator;

public class OutputRowProcess {
	/**
	 * Row offset of the current record; it only grows, so when several tables share this object
	 * the count carries on from one table to the next.
	 */
	private int addedDtlRowCount = 0;
	private ExcelTemplateTable templateTable = null;
	private Object linkedDetailValue = null;
	
	public void setTemplateTable(ExcelTemplateTable templateTable) {
		this.templateTable = templateTable;
	}
	
	public ExcelTemplateTable getTemplateTable() {
		return templateTable;
	}

	public void setLinkedDetailValue(Object linkedDetailValue) {
		this.linkedDetailValue = linkedDetailValue;
	}
	
	public void incAddedDtlRowCount() {
		addedDtlRowCount++;
	}
	
	public void doProcess(DataTable dt, ExcelTransformerFactory factory, DefaultContext context, IOutputStrategy strategy, boolean isLast, boolean shiftColumns) throws Throwable {
		Object value = null;
		ExcelTemplateField field = null;
		
		int rowIndex = addedDtlRowCount;
		int col = 0;
		int ignoreCount = 0;
		
		if (templateTable == null) return;
		
		for (Iterator<ExcelTemplateField> iter = templateTable.getFields().iterator(); iter.hasNext();) {
			field = iter.next();
			
			boolean isIgnore = isIgnoreExport(field, context);
			// Ignore flags apply only to detail tables, where the field is skipped and counted so
			// later columns can shift left; in other tables an ignored field is still written.
			if (templateTable.isDtlTable() && isIgnore) {
				ignoreCount++;
				continue;
			}

			if (field != null) {
				if (templateTable.isDtlTable() && shiftColumns) {
					// Example: with fields at columns 0 to 3 and column 1 ignored, column 2 is
					// written to 1 and column 3 to 2.
					col = field.getColIndex() - ignoreCount;
				} else {
					col = field.getColIndex();
				}
				
				if (field.isDetailLinkField()) {
					strategy.outputCell(linkedDetailValue, rowIndex, col, field, templateTable.isDtlTable());
				} else {
					// Source 0 reads the column named by the define from the current record, 1
					// evaluates the define as an expression, and 2 uses the define text itself.
					switch(field.getSourceType()) {
						case 0 : {
							value = dt.getObject(field.getDefine());
							break;
						}
						case 1 : {
							value = context.getMidParser().eval(0, field.getDefine());
							break;
						}
						case 2 : {
							value = field.getDefine();
							break;
						}
					}
					
					if (!StampExcelUtil.isNumericCell(field.getDataType())) {
						value = factory.getTransformer(context.getVE(), field.getDefine(), field.getDataType())
								.transform(field.getDataType(), field.getItemKey(), field.getFieldKeys(), field.getFormatString(), field.getListItems(), value);
					}
					strategy.outputCell(value, rowIndex, col, field, templateTable.isDtlTable());
				}
			}
		}
		
		// For three records, rowIndex is 0, 1 and 2 and insertRow gets 1 and 2; the last record
		// inserts nothing.
		if (getTemplateTable().isDtlTable() && (!isLast)) {
			incAddedDtlRowCount();
			strategy.insertRow(addedDtlRowCount, this);
		}
	}
	
	/**
	 * True only when a non-blank ignore expression evaluates to true; no parser, a blank
	 * expression or an evaluation error all give false.
	 */
	private boolean isIgnoreExport(ExcelTemplateField field, DefaultContext context) {
		//默认值为false：未配置或表达式求值出现异常时，按正常导出处理
		boolean ignoreExport = false;
		if (context.getMidParser() == null) return ignoreExport; //没有MidParser时直接返回false
		
		try {
			ignoreExport = StringUtil.isBlankOrNull(field.getIgnoreExport())? false : TypeConvertor.toBoolean(context.getMidParser().eval(0, field.getIgnoreExport()));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return ignoreExport;
	}
}
