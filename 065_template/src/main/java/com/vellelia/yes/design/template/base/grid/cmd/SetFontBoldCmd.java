/*
 * Sets or clears bold on every cell selected at construction, saving each cell's previous bold
 * flag in order so undo can restore it.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;

import java.util.ArrayList;
import java.util.List;

public class SetFontBoldCmd implements ICmd {
	
	private boolean bold = false;

	private List<AbstractGridCellModel<?>> cellModels = null;

	private List<Boolean> oldFontBoldInfoArray = null;

	public SetFontBoldCmd(BaseGrid grid, boolean bold) {
		// The selection is captured once; both loops walk this same list, which keeps the flags
		// aligned by index.
		cellModels = grid.getSelectionModel().getSelectedCellModels();
		this.bold = bold;
		oldFontBoldInfoArray = new ArrayList<Boolean>();
	}

	@Override
	public boolean doCmd() {
		// Clearing first keeps one flag per cell when doCmd runs again.
		oldFontBoldInfoArray.clear();
		for (AbstractGridCellModel<?> cellModel : cellModels) {
			oldFontBoldInfoArray.add(cellModel.isBold());
			cellModel.setBold(bold);
		}
		
		return true;
	}

	@Override
	public void undoCmd() {
		int index = 0;
		for (AbstractGridCellModel<?> cellModel : cellModels) {
			// Undo writes the saved flag through ensureFont, matching entries to cells by
			// position.
			cellModel.ensureFont().setBold(oldFontBoldInfoArray.get(index));
			index++;
		}
	}
}
