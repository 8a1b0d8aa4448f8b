/*
 * Applies one font family to a rectangle of grid cells through the design site's grid. The grid is
 * fetched from the site each time doCmd runs, and doCmd always reports success.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.InDesignGrid;

/**
 * Command that sets one font family on every cell in the inclusive rectangle. Its undo is empty.
 */
public class SetFontFamilyCmd implements ICmd {
	private IGridDesignSite gridSite = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = 1;
	private String fontFamily = "";

	public SetFontFamilyCmd(IGridDesignSite gridSite, int left, int top, int right, int bottom, String fontFamily) {
		this.gridSite = gridSite;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.fontFamily = fontFamily;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.gridSite.getGrid();
		// Both bounds are inclusive, so top 2, bottom 3, left 0, right 1 visits four cells; the
		// grid call takes the row first, then the column, and an inverted range changes nothing.
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				grid.setFontFamily(i, j, this.fontFamily);
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
