/*
 * Applies one of eleven border presets to a cell rectangle. doCmd builds a GridBorderUtil over the
 * site's grid and the stored bounds, then calls the single setter chosen by borderOpt.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.util.GridBorderUtil;

public class SetBorderCmd implements ICmd {
	private IGridDesignSite gridSite = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = 1;
	private int borderOpt = -1;

	public SetBorderCmd(IGridDesignSite gridSite, int left, int top, int right, int bottom, int borderOpt) {
		this.gridSite = gridSite;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.borderOpt = borderOpt;
	}

	@Override
	public boolean doCmd() {
		// A fresh util is built on each doCmd, so it works on the grid the site returns at that
		// moment.
		GridBorderUtil util = new GridBorderUtil(this.gridSite.getGrid(), this.left, this.top, this.right, this.bottom);
		
		// Options 0-2 pick full, no and outer borders, 3-6 one outer side each, and 7-10 one side
		// each; any other value builds the util but calls no setter.
		switch (this.borderOpt) {
		case 0:
			util.setFullBorder();
			break;
		case 1:
			util.setNoBorder();
			break;
		case 2:
			util.setOutBorder();
			break;
		case 3:
			util.setLeftOutBorder();
			break;
		case 4:
			util.setRightOutBorder();
			break;
		case 5:
			util.setTopOutBorder();
			break;
		case 6:
			util.setBottomOutBorder();
			break;
		case 7:
			util.setLeftBorder();
			break;
		case 8:
			util.setRightBorder();
			break;
		case 9:
			util.setTopBorder();
			break;
		case 10:
			util.setBottomBorder();
			break;
		}
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
