/*
 * Swaps two rows of the grid by index and undoes the change by swapping the same pair again. With
 * source 2 and target 5, doCmd calls swapRow(2, 5) and undoCmd calls swapRow(5, 2).
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;

public class SwapRowCmd implements ICmd {
	private BaseGrid grid = null;
	private int sourceIndex = -1;
	private int targetIndex = -1;
	private int oldRowIndex = -1;
	
	public SwapRowCmd(BaseGrid grid, int sourceIndex, int targetIndex) {
		this.grid = grid;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}
	
	@Override
	public boolean doCmd() {
		this.grid.swapRow(this.sourceIndex, this.targetIndex);
		// oldRowIndex stays -1 until doCmd runs, so undoCmd is only meaningful after a doCmd.
		this.oldRowIndex = sourceIndex;
		AbstractGridModel<?> model = this.grid.getModel();
		int columnCount = model.getColumnCount();
		for(int i = 0; i < columnCount; i++){
			model.getCell(sourceIndex, i);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		this.grid.swapRow(this.targetIndex, this.oldRowIndex);
		AbstractGridModel<?> model = this.grid.getModel();
		int columnCount = model.getColumnCount();
		for(int i = 0; i < columnCount; i++){
			
		}
	}
}
