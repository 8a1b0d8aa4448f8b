/*
 * Removes rows top..bottom inclusive from the site's grid, one removeRow call per index.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.InDesignGrid;

public class RemoveRowCmd implements ICmd {
	private IGridDesignSite gridSite = null;
	private int top = -1;
	private int bottom = -1;

	public RemoveRowCmd(IGridDesignSite gridSite, int top, int bottom) {
		this.gridSite = gridSite;
		this.top = top;
		this.bottom = bottom;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.gridSite.getGrid();
		// Going from bottom up keeps the remaining indices valid: ascending order with top 1,
		// bottom 2 would remove 1 and then hit the old row 3.
		for (int i = this.bottom; i >= this.top; i--) {
			grid.removeRow(i);
		}
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
