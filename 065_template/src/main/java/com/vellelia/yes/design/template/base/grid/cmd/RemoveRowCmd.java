/*
 * Command that removes the rows from top to bottom of the selection captured at construction, and
 * on undo puts the removed row models back in order starting at top.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;

import java.util.List;

public class RemoveRowCmd implements ICmd {
	private BaseGrid grid = null;

	private int top = -1;

	private int bottom = -1;

	private AbstractGridModel<?> gridModel = null;

	private List<AbstractGridRowModel<?>> removeRows = null;

	public RemoveRowCmd(BaseGrid grid) {
		this.grid = grid;

		this.gridModel = grid.getModel();
		this.top = grid.getSelectionModel().getTop();
		this.bottom = grid.getSelectionModel().getBottom();
	}

	@Override
	public boolean doCmd() {
		// The removed rows are kept for undo; an empty list means nothing was removed and doCmd
		// returns false.
		removeRows = gridModel.removeRow(top, bottom);
		if (removeRows.size() > 0) {
			return true;
		}

		return false;
	}

	@Override
	public void undoCmd() {
		int index = 0;
		for (AbstractGridRowModel<?> row : removeRows) {
			// Inserting at top + index keeps the original order: rows removed from positions 3 and
			// 4 go back to positions 3 and 4.
			gridModel.insertRow(top + index, row);
			index++;
		}
	}
}
