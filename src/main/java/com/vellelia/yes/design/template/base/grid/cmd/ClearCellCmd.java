/*
 * Clears each cell that was selected when the command was built; the cell list is taken once in
 * the constructor, and undoCmd has an empty body.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;

import java.util.List;

public class ClearCellCmd implements ICmd {
	// 清除单元格行为：清除所有选择的单元格
	private List<AbstractGridCellModel<?>> cellModels = null;

	public ClearCellCmd(BaseGrid grid) {
		this.cellModels = grid.getSelectionModel().getSelectedCellModels();
	}

	@Override
	public boolean doCmd() {
		// A null selection list is reported as failure instead of being iterated.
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
