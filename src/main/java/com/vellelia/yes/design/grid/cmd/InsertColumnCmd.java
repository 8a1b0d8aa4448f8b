/*
 * Inserts one column into the grid at the stored index by delegating to InDesignGrid.insertColumn;
 * the grid is fetched from the site when doCmd runs, and doCmd always returns true.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.InDesignGrid;

public class InsertColumnCmd implements ICmd {
	private IGridDesignSite gridSite = null;
	private int index = -1;

	public InsertColumnCmd(IGridDesignSite gridSite, int index) {
		this.gridSite = gridSite;
		this.index = index;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.gridSite.getGrid();
		grid.insertColumn(this.index);
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
