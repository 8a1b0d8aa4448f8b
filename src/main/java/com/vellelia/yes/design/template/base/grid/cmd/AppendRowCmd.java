/*
 * Command that appends a new row by passing -1 to insertNewRow, and removes that same row model on
 * undo.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;

public class AppendRowCmd implements ICmd {
	private AbstractGridModel<?> gridModel = null;

	private AbstractGridRowModel<?> rowModel = null;

	public AppendRowCmd(BaseGrid grid) {
		gridModel = grid.getModel();
	}

	@Override
	public boolean doCmd() {
		// -1 is the index this command passes to request an append; the returned row is kept so
		// undo can remove it by reference.
		rowModel = gridModel.insertNewRow(-1);
		return true;
	}

	@Override
	public void undoCmd() {
		gridModel.removeRow(rowModel);
	}
}
