/*
 * Paints one foreground color onto a rectangle of grid cells through the design site's grid. No
 * record of the earlier colors is kept, and doCmd always returns true.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.InDesignGrid;

import javafx.scene.paint.Color;

/**
 * Command that sets one foreground color on every cell in the inclusive rectangle. Its undo is
 * empty.
 */
public class SetForeColorCmd implements ICmd {
	private IGridDesignSite gridSite = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = 1;
	private Color foreColor = null;

	public SetForeColorCmd(IGridDesignSite gridSite, int left, int top, int right, int bottom, Color foreColor) {
		this.gridSite = gridSite;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.foreColor = foreColor;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.gridSite.getGrid();
		// Rows run top to bottom and columns left to right, both inclusive; the grid call takes
		// the row first, then the column.
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				grid.setForeColor(i, j, this.foreColor);
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
