/*
 * Inserts a new row into the grid model at the row that had focus when the command was built.
 * doCmd refuses to act when there is no focused row, and undoCmd has an empty body.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;
import com.vellelia.yes.design.template.base.grid.model.base.BaseGridSelectionModel;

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

		BaseGridSelectionModel selectionModel = this.grid.getSelectionModel();

		this.index = selectionModel.getFocusRow();
	}

	@SuppressWarnings("unused")
	@Override
	public boolean doCmd() {
		// A focus row below zero, such as -1, means no row has focus, so nothing is inserted and
		// false is returned.
		if (this.index < 0) {
			return false;
		}

		rowModel = this.gridModel.insertNewRow(index);

		if (index > 0) {
		}

		return true;
	}

	@Override
	public void undoCmd() {
	}

}
