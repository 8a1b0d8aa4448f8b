/*
 * Reads a fixed-layout table from one sheet between a start and end row and feeds those rows to a
 * row action, with cell reads passed straight to the workbook reader.
 */
package com.vellelia.yes.excel.cmd.stamp.input.doc.in;

import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.doc.out.OutTable;
import com.vellelia.yes.excel.cmd.stamp.input.process.action.IInputRowAction;
import com.vellelia.yes.excel.cmd.stamp.input.reader.IInputReaderBag;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yigo.meta.dataobject.MetaTable;

public class InTable4Normal implements IInTable{
	private int startRowIndex;
	private int endRowIndex;
	private ExcelTemplateTable templateTable = null;
	private IInputReaderBag workbookReader = null;
	
	public InTable4Normal(ExcelTemplateTable templateTable, int startRowIndex, int endRowIndex, IInputReaderBag workbookReader) {
		this.templateTable = templateTable;
		this.startRowIndex = startRowIndex;
		this.endRowIndex = endRowIndex;
		this.workbookReader = workbookReader;
	}

	public ExcelTemplateTable getTemplateTable() {
		return templateTable;
	}

	@Override
	public String getKey() {
		return this.templateTable.getTableKey();
	}
	
	/**
	 * Non-detail templates cover only the start row, so the end row passed in is ignored for them.
	 */
	private int getEndRow() {
		if(this.templateTable.isDtlTable()) {
			return this.endRowIndex;
		}
		else {
			return this.startRowIndex;
		}
	}

	@Override
	public Object getValue(int row, int col, ExcelProcessContext context) {
		return this.workbookReader.getValue(this.templateTable.getSheetName(), row, col, context);
	}

	@Override
	public void doInputRowAction(OutTable outTable, IInputRowAction rowAction, ExcelProcessContext context) throws Throwable {
		// The head flag comes from the context's metadata for this table key, not from the
		// template, so a head table processes just its start row even when the template is a
		// detail table.
		MetaTable metaTable = context.getMetaDataObject().getMetaTable(this.getKey());
		if(metaTable.isHead()) {
			rowAction.doAction(getStartRowIndex(), this, outTable, this.templateTable, context);
		}
		else {
			// Inclusive bounds: start 4 and end 6 give rows 4, 5 and 6; an end below start gives
			// no rows.
			for(int i=this.getStartRowIndex(); i<=this.getEndRow(); i++) {
				rowAction.doAction(i, this, outTable, this.templateTable, context);
			}
		}
	}

	@Override
	public int getStartRowIndex() {
		return startRowIndex;
	}
	
	@Override
	public boolean isEmptySheetRow(String sheetName, int rowNum) {
		return this.workbookReader.isEmptySheetRow(sheetName, rowNum);
	}
	
	@Override
	public boolean isEmptyTableRow(String sheetName, String tageKey, int rowNum) {
		return this.workbookReader.isEmptyTableRow(sheetName, tageKey, rowNum);
	}
	
	
}
