/*
 * Sets one row to a fixed height and recomputes row positions in the model, saving the old height
 * in doCmd so undoCmd can put it back.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;

public class updateRowHeightCmd implements ICmd {

	private InDesignGridRow row = null;

	private int height = 0;

	private InDesignGridModel model = null;

	private int oldHeight = 0;

	public updateRowHeightCmd(InDesignGridRow row, int height, InDesignGridModel model) {
		this.row = row;
		this.height = height;
		this.model = model;
	}

	@Override
	public boolean doCmd() {
		// Captured on each doCmd, so undo returns to the height from before the latest run.
		this.oldHeight = row.getHeight();
		row.setHeight(height);
		this.model.updateRowPosition();
		return true;
	}

	@Override
	public void undoCmd() {
		row.setHeight(this.oldHeight);
		this.model.updateRowPosition();
	}

}
