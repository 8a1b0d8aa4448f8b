/*
 * Command that inserts one column into the grid model at an index fixed when it is built, and
 * removes that same column again on undo.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;

public class InsertColumnCmd implements ICmd {
	private BaseGrid grid = null;

	private int index = -1;

	private AbstractGridModel<?> gridModel = null;

	private AbstractGridColumnModel<?> newColumn = null;

	public InsertColumnCmd(BaseGrid grid) {
		// With no explicit index, the right column of the current selection is used as the insert
		// position.
		this(grid, grid.getSelectionModel().getRight());
	}

	public InsertColumnCmd(BaseGrid grid, int index) {
		this.grid = grid;
		this.index = index;

		gridModel = grid.getModel();
	}

	@Override
	public boolean doCmd() {
		// The column object is kept so that undo can ask the model where it now sits.
		newColumn = gridModel.insertColumn(index);

		// A null result from the model counts as a failed insert.
		if (newColumn != null) {
			return true;
		}

		return false;
	}

	@Override
	public void undoCmd() {
		gridModel.removeColumn(gridModel.getColumnIndex(newColumn));
	}
}
