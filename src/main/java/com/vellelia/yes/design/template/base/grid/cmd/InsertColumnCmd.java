/*
 * Inserts a new column into the grid model at an index fixed at construction, and removes that
 * same column on undo. The one-argument constructor uses the selection's right edge as the index.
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
		this(grid, grid.getSelectionModel().getRight());
	}

	public InsertColumnCmd(BaseGrid grid, int index) {
		this.grid = grid;
		this.index = index;

		this.gridModel = grid.getModel();
	}

	@Override
	public boolean doCmd() {
		// 在index位置插入新列
		this.newColumn = this.gridModel.insertColumn(index);

		// A null from insertColumn is reported as failure.
		return this.newColumn != null;
	}

	@Override
	public void undoCmd() {
		// The column is found again by identity rather than by the stored index, so undo removes
		// it even if its position has shifted since insertion.
		this.gridModel.removeColumn(this.gridModel.getColumnIndex(this.newColumn));
	}

}
