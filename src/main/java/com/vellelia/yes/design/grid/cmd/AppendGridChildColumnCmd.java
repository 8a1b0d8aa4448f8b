/*
 * Inserts a prepared child column into the site's grid at the stored index, then flags the column
 * header's content dirty and requests a layout so the grid is laid out again with the new column.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.model.InDesignGridColumn;

public class AppendGridChildColumnCmd implements ICmd {
	private IGridDesignSite gridSite = null;

	private InDesignGridColumn column = null;

	/**
	 * Position passed to insertChildColumn; it stays -1 only until the constructor sets it.
	 */
	private int index = -1;

	public AppendGridChildColumnCmd(IGridDesignSite gridSite, int index, InDesignGridColumn column) {
		this.gridSite = gridSite;
		this.column = column;
		this.index = index;
	}

	@Override
	public boolean doCmd() {
		gridSite.getGrid().insertChildColumn(index, column);
		gridSite.getGrid().getColumnHeader().setContentDirty(true);
		gridSite.getGrid().requestLayout();
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
