/*
 * Holds a grid plus a source and a target column index given at construction, with oldColumnIndex
 * left at -1. doCmd reports success on every call.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;

public class SwapColumnCmd implements ICmd {
	private BaseGrid grid = null;
	private int sourceIndex = -1;
	private int targetIndex = -1;
	private int oldColumnIndex = -1;

	public SwapColumnCmd(BaseGrid grid, int sourceIndex, int targetIndex) {
		this.grid = grid;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}

	@Override
	public boolean doCmd() {
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
