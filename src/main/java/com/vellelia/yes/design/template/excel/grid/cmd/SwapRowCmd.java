/*
 * Swaps two grid rows and then rewrites the keys of every cell in both rows to match its new row.
 * doCmd and undoCmd each call grid.swapRow and then walk all columns, building each key from the
 * column ID and the 1-based row number. Cells whose cell index is 209 are left alone.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelCell;
import com.vellelia.yigo.tools.excel.ColumnIDUtil;

public class SwapRowCmd implements ICmd {


	private IInDesignGridListener listener = null;

	private int sourceIndex = -1;

	private int targetIndex = -1;

	/**
	 * Set to sourceIndex in doCmd; undo swaps targetIndex with it.
	 */
	private int oldRowIndex = -1;

	public SwapRowCmd(IInDesignGridListener listener, int sourceIndex, int targetIndex) {
		this.listener = listener;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.listener.getGrid();
		grid.swapRow(sourceIndex, targetIndex);

		this.oldRowIndex = this.sourceIndex;
		InDesignGridModel model = grid.getModel();
		int columnCount = model.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			InDesignGridCell cell = model.getCell(sourceIndex, i);
			MetaExcelCell metaCell = cell.getMetaObject();
			if (metaCell.getCellIndex() != 209) {
				// Row index 4 gives a row suffix of 5 after the column ID.
				String cellID = ColumnIDUtil.toColumnID(i) + (sourceIndex + 1);
				cell.setKey(cellID);
			}
			cell = model.getCell(targetIndex, i);
			metaCell = cell.getMetaObject();

			if (metaCell.getCellIndex() != 209) {
				String cellID = ColumnIDUtil.toColumnID(i) + (targetIndex + 1);
				cell.setKey(cellID);
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
		InDesignGrid grid = this.listener.getGrid();
		grid.swapRow(this.targetIndex, this.oldRowIndex);

		InDesignGridModel model = grid.getModel();
		int columnCount = model.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			InDesignGridCell cell = model.getCell(this.targetIndex, i);
			MetaExcelCell metaCell = cell.getMetaObject();
			// Undo writes the new ID to both the meta cell's table key and the cell key.
			if (metaCell.getCellIndex() != 209) {
				String cellID = ColumnIDUtil.toColumnID(i) + (this.targetIndex + 1);
				metaCell.setTableKey(cellID);
				cell.setKey(cellID);
			}
			cell = model.getCell(this.oldRowIndex, i);
			metaCell = cell.getMetaObject();

			if (metaCell.getCellIndex() != 209) {
				String cellID = ColumnIDUtil.toColumnID(i) + (this.oldRowIndex + 1);
				metaCell.setTableKey(cellID);
				cell.setKey(cellID);
			}
		}
	}

}
