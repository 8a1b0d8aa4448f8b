/*
 * Removes the selected row range from the grid model and puts the same row objects back on undo.
 * Top and bottom are fixed in the constructor. gridModel.removeRow returns the removed rows, which
 * undoCmd reinserts one at a time, starting at top, in list order.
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

		this.top = this.grid.getSelectionModel().getTop();
		this.bottom = this.grid.getSelectionModel().getBottom();
	}

	@Override
	public boolean doCmd() {
		this.removeRows = this.gridModel.removeRow(this.top, this.bottom);
		// An empty result list is reported as failure.
		return this.removeRows.size() > 0;
	}

	@Override
	public void undoCmd() {
		int index = 0;

		for (AbstractGridRowModel<?> row : this.removeRows) {
			// Inserting at top+0, top+1 and so on rebuilds the block in the order removeRow
			// returned it. For example, if rows 3 to 5 were returned top to bottom, they go back
			// at 3, 4 and 5.
			this.gridModel.insertRow(this.top + index, row);
			++index;
		}

	}

}
