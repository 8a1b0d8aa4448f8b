/*
 * Undoable command that swaps two rows through the grid's own swapRow, and on undo calls swapRow
 * again with the indexes in reverse order.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;

public class SwapRowCmd implements ICmd {
	private BaseGrid grid = null;
	private int sourceIndex = -1;
	private int targetIndex = -1;
	/**
	 * Stays -1 until doCmd runs.
	 */
	private int oldRowIndex = -1;

	public SwapRowCmd(BaseGrid grid, int sourceIndex, int targetIndex) {
		this.grid = grid;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}

	@Override
	public boolean doCmd() {
		this.grid.swapRow(this.sourceIndex, this.targetIndex);
		// The source index is kept here so that undoCmd can pass the same pair back to swapRow,
		// with the target index first.
		this.oldRowIndex = this.sourceIndex;

		AbstractGridModel model = this.grid.getModel();
		int columnCount = model.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			model.getCell(this.sourceIndex, i);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		this.grid.swapRow(this.targetIndex, this.oldRowIndex);
		this.grid.getModel().getColumnCount();
	}
}
