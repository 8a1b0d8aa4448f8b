/*
 * Undoable command that changes one row's height and then has the grid model recompute row
 * positions, in both doCmd and undoCmd.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;

public class UpdateRowHeightCmd implements ICmd {
	private AbstractGridRowModel<?> row = null;
	private int height = 0;
	private AbstractGridModel<?> model = null;
	private int oldHeight = 0;

	public UpdateRowHeightCmd(AbstractGridRowModel<?> row, int height, AbstractGridModel<?> model) {
		this.row = row;
		this.height = height;
		this.model = model;
	}

	@Override
	public boolean doCmd() {
		// The old height is read when doCmd runs, not in the constructor, so undo restores the
		// height the row had just before that run.
		this.oldHeight = this.row.getHeight();

		this.row.setHeight(this.height);

		// Called after setHeight, so the recomputation sees the height just written.
		this.model.updateRowPosition();
		return true;
	}

	@Override
	public void undoCmd() {
		this.row.setHeight(this.oldHeight);

		this.model.updateRowPosition();
	}
}
