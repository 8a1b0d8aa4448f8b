/*
 * Removes columns left..right inclusive from the site's grid, one removeColumn call per index.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.InDesignGrid;

public class RemoveColumnCmd implements ICmd {
	private IGridDesignSite gridSite = null;
	private int left = -1;
	private int right = -1;

	public RemoveColumnCmd(IGridDesignSite gridSite, int left, int right) {
		this.gridSite = gridSite;
		this.left = left;
		this.right = right;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.gridSite.getGrid();
		// Going from right down to left keeps the remaining indices valid: ascending order with
		// left 1, right 2 would remove 1 and then hit the old column 3.
		for (int i = this.right; i >= this.left; i--) {
			grid.removeColumn(i);
		}
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
