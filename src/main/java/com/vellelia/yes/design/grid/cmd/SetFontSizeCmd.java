/*
 * Sets one font size across a rectangle of grid cells and records each cell's earlier size so undo
 * can restore it. doCmd must run before undoCmd, because the record is only made there.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.InDesignGrid;

/**
 * Command that sets one font size on every cell in the inclusive rectangle; undo puts back each
 * cell's size from before.
 */
public class SetFontSizeCmd implements ICmd {
	private IGridDesignSite gridSite = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	private int fontSize = 12;
	/**
	 * Indexed relative to the rectangle's top-left corner; null until doCmd runs.
	 */
	private Integer[][] oldSizes = null;

	public SetFontSizeCmd(IGridDesignSite gridSite, int left, int top, int right, int bottom, int fontSize) {
		this.gridSite = gridSite;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.fontSize = fontSize;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.gridSite.getGrid();
		// Sized from the inclusive bounds, e.g. rows 2 to 4 and columns 1 to 2 give a 3 by 2
		// array; a fresh array on each doCmd records the sizes current at that time.
		this.oldSizes = new Integer[this.bottom - this.top + 1][this.right - this.left + 1];
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				// Read before the set, so the record holds the previous size rather than the new
				// one.
				this.oldSizes[i - this.top][j - this.left] = grid.getModel().getCell(i, j).getFontSize();
				grid.setFontSize(i, j, this.fontSize);
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
		InDesignGrid grid = this.gridSite.getGrid();
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				grid.setFontSize(i, j, this.oldSizes[i - this.top][j - this.left]);
			}
		}
	}
}
