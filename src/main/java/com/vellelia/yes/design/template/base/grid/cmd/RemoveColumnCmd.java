/*
 * Command that removes from the grid model the columns between the left and right selection bounds
 * read when it was built; doCmd reports success without checking the outcome.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;

public class RemoveColumnCmd implements ICmd {
	private BaseGrid grid = null;

	private int left = -1;

	private int right = -1;

	private AbstractGridModel<?> gridModel = null;

	public RemoveColumnCmd(BaseGrid grid) {
		this.grid = grid;
		this.gridModel = grid.getModel();
		// The bounds are read once, so later selection changes do not change which columns are
		// removed.
		this.left = grid.getSelectionModel().getLeft();
		this.right = grid.getSelectionModel().getRight();
	}

	@Override
	public boolean doCmd() {
		gridModel.removeColumn(left, right);
		return true;
	}

	@Override
	public void undoCmd() {


	}
}
