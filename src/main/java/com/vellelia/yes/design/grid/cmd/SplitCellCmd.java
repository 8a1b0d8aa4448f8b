/*
 * Passes a rectangle of cells to the grid's split operation in a single call. The command only
 * holds the site and the bounds, and the grid, fetched when doCmd runs, does the splitting.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.InDesignGrid;

/**
 * Command that splits the merged cells inside the given rectangle. Its undo is empty.
 */
public class SplitCellCmd implements ICmd {
	private IGridDesignSite gridSite = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;

	public SplitCellCmd(IGridDesignSite gridSite, int left, int top, int right, int bottom) {
		this.gridSite = gridSite;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.gridSite.getGrid();
		// Bounds go in left, top, right, bottom order, as in the constructor, unlike the
		// row-then-column order of the per-cell style commands.
		grid.split(this.left, this.top, this.right, this.bottom);
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
