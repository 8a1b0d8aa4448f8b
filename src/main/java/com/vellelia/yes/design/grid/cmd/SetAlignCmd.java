/*
 * Sets horizontal or vertical alignment on every cell in rows top..bottom and columns left..right
 * of the site's grid. alignOpt picks both the axis and the value, and doCmd maps it to setHAlign
 * or setVAlign with 0, 1 or 2 for each cell.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.InDesignGrid;

public class SetAlignCmd implements ICmd {
	private IGridDesignSite gridSite = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = 1;
	private int alignOpt = -1;

	public SetAlignCmd(IGridDesignSite gridSite, int left, int top, int right, int bottom, int alignOpt) {
		this.gridSite = gridSite;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.alignOpt = alignOpt;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.gridSite.getGrid();
		grid.getModel();
		// Grid calls take the row first and the column second: i runs over top..bottom and j over
		// left..right.
		for (int i = this.top; i <= this.bottom; i++) {
			for (int j = this.left; j <= this.right; j++) {
				// options 0-2 set the horizontal alignment, 3-5 the vertical one
				switch (this.alignOpt) {
				case 0:
					grid.setHAlign(i, j, 0);
					break;
				case 1:
					grid.setHAlign(i, j, 1);
					break;
				case 2:
					grid.setHAlign(i, j, 2);
					break;
				case 3:
					grid.setVAlign(i, j, 0);
					break;
				case 4:
					grid.setVAlign(i, j, 1);
					break;
				case 5:
					grid.setVAlign(i, j, 2);
					break;
				}
			}
		}
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
