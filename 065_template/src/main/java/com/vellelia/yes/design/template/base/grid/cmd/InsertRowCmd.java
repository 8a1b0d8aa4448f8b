/*
 * Command that inserts a new row into the grid model at the row that had focus when the command
 * was built.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;

public class InsertRowCmd implements ICmd {
	private BaseGrid grid = null;

	private int index = -1;

	private AbstractGridRowModel<?> row = null;

	private int oldIndex = 0;

	private AbstractGridModel<?> gridModel = null;

	private AbstractGridRowModel<?> rowModel = null;

	public InsertRowCmd(BaseGrid grid) {
		this.grid = grid;

		this.gridModel = grid.getModel();
		// The focus row is read once; a negative value makes doCmd return false without inserting.
		this.index = grid.getSelectionModel().getFocusRow();
	}

	@Override
	public boolean doCmd() {
		if (index < 0) {
			return false;
		}

		// The new row model is kept in rowModel, and success is reported for any non-negative
		// index whatever insertNewRow returns.
		rowModel = gridModel.insertNewRow(index);
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
