/*
 * Collects an arbitrary set of sheet row numbers for one template table and runs a row action over
 * them in the order they were first added. Values are read straight from the template table's
 * sheet, with no column remapping.
 */
package com.vellelia.yes.excel.cmd.stamp.input.doc.in;

import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.doc.out.OutTable;
import com.vellelia.yes.excel.cmd.stamp.input.process.action.IInputRowAction;
import com.vellelia.yes.excel.cmd.stamp.input.reader.IInputReaderBag;
import com.vellelia.yes.excel.template.ExcelTemplateTable;

import java.util.ArrayList;
import java.util.List;

//多网格单元批量处理动作
public class InTable4MultiBatch implements IInTable{
	private List<Integer> listRows = null;
	private ExcelTemplateTable templateTable = null;
	private IInputReaderBag workbookReader = null;
	
	public InTable4MultiBatch(ExcelTemplateTable templateTable, IInputReaderBag workbookReader) {
		this.listRows = new ArrayList<Integer>();
		this.templateTable = templateTable;
		this.workbookReader = workbookReader;
	}

	public ExcelTemplateTable getTemplateTable() {
		return templateTable;
	}

	@Override
	public String getKey() {
		return this.templateTable.getTableKey();
	}

	@Override
	public Object getValue(int row, int col, ExcelProcessContext context) {
		return this.workbookReader.getValue(this.templateTable.getSheetName(), row, col, context);
	}
	
	/**
	 * Duplicates are ignored, so each row is processed once; the contains check scans the whole
	 * list, so its cost grows with the rows added.
	 */
	public void addRowNum(int rowNum) {
		boolean containRowNum = this.listRows.contains(rowNum);
		if(!containRowNum) {
			this.listRows.add(rowNum);
		}
	}

	@Override
	public void doInputRowAction(OutTable outTable, IInputRowAction rowAction, ExcelProcessContext context) throws Throwable {
		for(Integer rowNum : this.listRows) {
			rowAction.doAction(rowNum, this, outTable, this.templateTable, context);
		}
	}

	@Override
	public int getStartRowIndex() {
		// With no rows added the start row is 0; otherwise it is the first row added, not the
		// smallest, so adding 9 then 4 gives 9.
		if(this.listRows.size() == 0) {
			return 0;
		}
		else {
			return this.listRows.get(0);
		}
	}
	
	@Override
	public boolean isEmptySheetRow(String sheetName, int rowNum) {
		return this.workbookReader.isEmptySheetRow(sheetName, rowNum);
	}
	
	@Override
	public boolean isEmptyTableRow(String sheetName, String tableKey, int rowNum) {
		return this.workbookReader.isEmptyTableRow(sheetName, tableKey, rowNum);
	}
}
