/*
 * Command that clears the content of every cell model selected when it was built, calling clear on
 * each cell in the captured list.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;

import java.util.List;

public class ClearCellCmd implements ICmd {
	private List<AbstractGridCellModel<?>> cellModels = null;

	public ClearCellCmd(BaseGrid grid) {
		// The selection is read only once, so selection changes after construction do not change
		// which cells doCmd clears.
		cellModels = grid.getSelectionModel().getSelectedCellModels();
	}

	@Override
	public boolean doCmd() {
		// A null list makes doCmd return false without touching any cell.
		if (cellModels == null) {
			return false;
		}

		for (AbstractGridCellModel<?> cellModel : cellModels) {
			cellModel.clear();
		}

		return true;
	}

	@Override
	public void undoCmd() {

	}
}
