/*
 * Paints one background color onto every cell in rows top..bottom and columns left..right of the
 * site's grid, calling setBackColor per cell with the row first and the column second.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.InDesignGrid;

import javafx.scene.paint.Color;

public class SetBackColorCmd implements ICmd {
	private IGridDesignSite gridSite = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = 1;
	private Color backColor = null;

	public SetBackColorCmd(IGridDesignSite gridSite, int left, int top, int right, int bottom, Color backColor) {
		this.gridSite = gridSite;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.backColor = backColor;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.gridSite.getGrid();
		// An empty range, with top above bottom or left above right, makes no calls, and doCmd
		// still returns true.
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				grid.setBackColor(i, j, this.backColor);
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
