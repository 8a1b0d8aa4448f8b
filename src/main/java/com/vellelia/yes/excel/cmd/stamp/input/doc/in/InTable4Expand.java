/*
 * Reads a table whose columns expand horizontally, presenting each expanded column to a row action
 * as if it were the template's base column. Dimension trees are built once from the sheet;
 * doInputRowAction walks each row, each root and each leaf, setting the current base column,
 * target column and leaf before calling the action. Reads through getValue then redirect the base
 * column to the target column, and header rows above the start row return the caption of the
 * matching dimension item.
 */
package com.vellelia.yes.excel.cmd.stamp.input.doc.in;

import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.expand.SheetDimensionCreator;
import com.vellelia.yes.excel.cmd.stamp.input.doc.out.OutTable;
import com.vellelia.yes.excel.cmd.stamp.input.process.action.IInputRowAction;
import com.vellelia.yes.excel.cmd.stamp.input.reader.IInputReader;
import com.vellelia.yes.excel.cmd.stamp.input.reader.IInputReaderBag;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateTable;
import com.vellelia.yigo.common.struct.IPairItem;
import com.vellelia.yigo.struct.expand.processor.DimensionItem;

import java.util.List;

public class InTable4Expand implements IInTable{
	private int startRowIndex;
	private int endRowIndex;
	private ExcelTemplateTable templateTable = null;
	private IInputReaderBag workbookReader = null;
	//动态列横向扩展根节点
	private List<DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField>> dimenRoots = null;
	//当前Excel列中，需要扩展的列，本实体中默认取第一个，如果多个则取第一个，但是已经在整体逻辑中保障各个表格允许使用多个
	private int curExpandBaseIndex = 0;
	//当前需要类型默认列的对象
	private int curExpandTargetIndex = 0;
	//当前动态列节点
	private DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField> curDimenItem = null;
	
	public InTable4Expand(ExcelTemplateTable templateTable, int startRowIndex, int endRowIndex, IInputReaderBag workbookReader) {
		this.templateTable = templateTable;
		this.startRowIndex = startRowIndex;
		this.endRowIndex = endRowIndex;
		this.workbookReader = workbookReader;
		// Any Throwable from building the dimension roots is printed and not rethrown.
		IInputReader sheetReader = this.workbookReader.getSheetReader(templateTable.getSheetName());
		SheetDimensionCreator dimenCreator = new SheetDimensionCreator(templateTable, sheetReader);
		try {
			this.dimenRoots = dimenCreator.createDimensions(templateTable);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public ExcelTemplateTable getTemplateTable() {
		return templateTable;
	}

	@Override
	public String getKey() {
		return this.templateTable.getTableKey();
	}
	
	/**
	 * Detail tables span start through end row; other tables use only the start row.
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
		if(row<this.startRowIndex && col==this.curExpandBaseIndex) {
			//表头行的横向扩展字段,仍取动态列取值，因为表头行只能靠动态列排序，所以直接返回表头行的文字
			return this.getDimensionValue(row, col);
		}
		else {
			// Example: base column 3 with the second leaf current gives target 4, so reading
			// column 3 returns the sheet cell in column 4; other columns pass through.
			if(col == this.curExpandBaseIndex) {
				col = this.curExpandTargetIndex;
			}
			return this.workbookReader.getValue(this.templateTable.getSheetName(), row, col, context);
		}
	}
	
	private String getDimensionValue(int row, int col) {
		DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField> dimenItem = this.curDimenItem;
		ExcelTemplateField dimensionField = dimenItem.getDimensionField();
		// Climbs from the current leaf through its parents, returning the caption of the first
		// item whose dimension field is at this row and column; it stops with null at the root or
		// at an item with no dimension field.
		while(dimenItem!=null && dimensionField!=null) {
			dimensionField = dimenItem.getDimensionField();
			if(dimensionField!=null && dimensionField.getRowIndex()==row && dimensionField.getColIndex()==col) {
				return dimenItem.getData().getCaption();
			}
			dimenItem = dimenItem.getParent();
		}
		return null;
	}

	@Override
	public void doInputRowAction(OutTable outTable, IInputRowAction rowAction, ExcelProcessContext context) throws Throwable {
		for(int i=this.getStartRowIndex();i<=this.getEndRow();i++) {
			//这里加循环主要是用于实现表格，单据横向扩展，多列扩展的情况，目前一个表格允许多个横向扩展列，但只有一个动态列字段
			for(DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField> rootDimenItem : this.dimenRoots) {
				int baseIndex = rootDimenItem.getSourceField().getColIndex();
				this.curExpandBaseIndex = baseIndex;
				//这里加循环主要实现表格，单据单列纵向扩展，一列横向扩展，这种情况，所以如果一个表格允许多个单列纵向扩展，那之前的逻辑就不需要挨个处理了
				List<DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField>> leafs = rootDimenItem.getAllLeafs();
				int pos = 0;
				for(DimensionItem<IPairItem, ExcelTemplateField, ExcelTemplateField> leaf : leafs) {
					this.curDimenItem = leaf;
					// Target columns count up from each root's source column: the third leaf of a
					// root at column 5 reads column 7.
					this.curExpandTargetIndex = baseIndex + pos;
					// These fields must be set before this call, as getValue reads them while the
					// action runs.
					rowAction.doAction(i, this, outTable, this.templateTable, context);
					pos = pos + 1;
				}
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
