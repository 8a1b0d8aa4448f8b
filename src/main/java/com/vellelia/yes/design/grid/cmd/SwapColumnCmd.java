/*
 * Swaps two columns of the design grid and then re-keys the cells whose position changed. After
 * swapColumn, doCmd asks the model for the leaf span at each index and, for every row, writes a
 * position-based key into each cell of both spans, skipping cells of type 209. Keys therefore
 * follow the cells' new positions.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.ColumnSpan;
import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.tools.excel.ColumnIDUtil;

public class SwapColumnCmd implements ICmd {
	private IGridDesignSite gridSite = null;
	private int sourceIndex = -1;
	private int targetIndex = -1;

	public SwapColumnCmd(IGridDesignSite gridSite, int sourceIndex, int targetIndex) {
		this.gridSite = gridSite;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.gridSite.getGrid();
		grid.swapColumn(this.sourceIndex, this.targetIndex);
		
		InDesignGridModel model = grid.getModel();
		// Spans are computed after the swap, so they describe the columns now at sourceIndex and
		// targetIndex; a span with X 3 and XSpan 2 re-keys columns 3 and 4.
		ColumnSpan sourceSpan = model.calcLeafSpan(this.sourceIndex);
		ColumnSpan targetSpan = model.calcLeafSpan(this.targetIndex);
		
		int size = model.getRowCount();
		for (int i = 0; i < size; i++) {
			int span = sourceSpan.getXSpan();// 无需考虑纵向的合并
			for (int j = 0; j < span; j++) {
				int columnIndex = sourceSpan.getX() + j;
				InDesignGridCell cell = model.getCell(i, columnIndex);
				MetaGridCell metaCell = cell.getMetaObject();
				// Cells of type 209 keep whatever key they have, matching SetCellTypeCmd, which
				// also sets no key for them.
				if (metaCell.getCellType() != 209) {
					// The key is toColumnID of the column index followed by the one-based row
					// number, the same scheme SetCellTypeCmd uses, so a swapped cell takes the key
					// of its new position.
					String cellID = ColumnIDUtil.toColumnID(columnIndex) + (i + 1);
					metaCell.setKey(cellID);
					cell.setKey(cellID);
				}
			}
			
			span = targetSpan.getXSpan();// 无需考虑纵向的合并
			for (int j = 0; j < span; j++) {
				int columnIndex = targetSpan.getX() + j;
				InDesignGridCell cell = model.getCell(i, columnIndex);
				MetaGridCell metaCell = cell.getMetaObject();
				if (metaCell.getCellType() != 209) {
					String cellID = ColumnIDUtil.toColumnID(columnIndex) + (i + 1);
					metaCell.setKey(cellID);
					cell.setKey(cellID);
				}
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
