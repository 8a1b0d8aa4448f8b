/*
 * Swaps two columns of the grid and then renames the cell keys in the affected columns to match
 * their new positions. After grid.swapColumn, the model's leaf spans for the source and target
 * indexes give the ranges of physical columns to relabel. Every row in those ranges gets a key
 * built from its column ID and its 1-based row number. undoCmd swaps back with the indexes
 * reversed and relabels the cells the same way.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.ColumnSpan;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelCell;
import com.vellelia.yigo.tools.excel.ColumnIDUtil;

public class SwapColumnCmd implements ICmd {

	private IInDesignGridListener listener = null;

	private int sourceIndex = -1;

	private int targetIndex = -1;

	/**
	 * Copy of sourceIndex taken in doCmd; undo swaps targetIndex with it.
	 */
	private int oldColumnIndex = -1;

	public SwapColumnCmd(IInDesignGridListener listener, int sourceIndex, int targetIndex){
		this.listener = listener;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}

	@Override
	public boolean doCmd() {
		this.oldColumnIndex = this.sourceIndex;
		InDesignGrid grid = this.listener.getGrid();
		grid.swapColumn(sourceIndex, targetIndex);

		InDesignGridModel model = grid.getModel();
		// The spans are computed after the swap, so they describe the columns where the moved
		// cells now sit.
		ColumnSpan sourceSpan = model.calcLeafSpan(sourceIndex);
		ColumnSpan targetSpan = model.calcLeafSpan(targetIndex);
		int size = model.getRowCount();


		
		for (int i = 0; i < size; i++) {
			int sourceSpanCount = sourceSpan.getXSpan();
			for (int j = 0; j < sourceSpanCount; j++) {
				// A span with X of 4 and XSpan of 2 relabels columns 4 and 5 in each row.
				int columnIndex = sourceSpan.getX() + j;
				InDesignGridCell cell = model.getCell(i, columnIndex);
				MetaExcelCell metaCell = cell.getMetaObject();
				// Cells whose cell index is 209 keep their existing keys; all others get the new
				// table key and cell key.
				if (metaCell.getCellIndex() != 209) {
					// The row part of the ID is 1-based, so row index 0 gets the suffix 1.
					String cellID = ColumnIDUtil.toColumnID(columnIndex) + (i + 1);
					metaCell.setTableKey(cellID);
					cell.setKey(cellID);
				}
			}
			
			int targetSpanCount = targetSpan.getXSpan();
			for (int j = 0; j < targetSpanCount; j++) {
				int columnIndex = targetSpan.getX() + j;
				InDesignGridCell cell = model.getCell(i, columnIndex);
				MetaExcelCell metaCell = cell.getMetaObject();

				if (metaCell.getCellIndex() != 209) {
					String cellID = ColumnIDUtil.toColumnID(columnIndex) + (i + 1);
					metaCell.setTableKey(cellID);
					cell.setKey(cellID);
				}
			}
		}
		grid.getContent().updateRowViews();
		
		return true;
	}

	@Override
	public void undoCmd() {

		InDesignGrid grid = this.listener.getGrid();
		// Undo swaps the target index with the saved source index and relabels both spans the same
		// way doCmd does.
		grid.swapColumn(this.targetIndex, this.oldColumnIndex);

		InDesignGridModel model = grid.getModel();
		ColumnSpan sourceSpan = model.calcLeafSpan(this.targetIndex);
		ColumnSpan targetSpan = model.calcLeafSpan(this.oldColumnIndex);
		int size = model.getRowCount();
		for (int i = 0; i < size; i++) {
			int sourceSpanCount = sourceSpan.getXSpan();
			for (int j = 0; j < sourceSpanCount; j++) {
				int columnIndex = sourceSpan.getX() + j;
				InDesignGridCell cell = model.getCell(i, columnIndex);
				
				MetaExcelCell metaCell = cell.getMetaObject();
				if (metaCell.getCellIndex() != 209) {
					String cellID = ColumnIDUtil.toColumnID(columnIndex) + (i + 1);
					metaCell.setTableKey(cellID);
					cell.setKey(cellID);
				}
			}
			
			int targetSpanCount = targetSpan.getXSpan();
			for (int j = 0; j < targetSpanCount; j++) {
				int columnIndex = targetSpan.getX() + j;
				InDesignGridCell cell = model.getCell(i, columnIndex);
				
				MetaExcelCell metaCell = cell.getMetaObject();
				if (metaCell.getCellIndex() != 209) {
					String cellID = ColumnIDUtil.toColumnID(columnIndex) + (i + 1);
					metaCell.setTableKey(cellID);
					cell.setKey(cellID);
				}
			}
		}
	}

}
