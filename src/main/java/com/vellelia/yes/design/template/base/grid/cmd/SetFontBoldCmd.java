/*
 * Sets the bold flag on each cell selected at construction and records each cell's previous flag
 * for undo. doCmd reads and writes through the cell's isBold and setBold, while undoCmd writes
 * back through the font object returned by ensureFont, matching saved values to cells by position.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFontModel;

import java.util.ArrayList;
import java.util.List;

public class SetFontBoldCmd implements ICmd {
	private boolean bold = false;

	private List<AbstractGridCellModel<?>> cellModels = null;
	private List<Boolean> oldFontBoldInfoArray = null;

	public SetFontBoldCmd(BaseGrid grid, boolean bold) {
		this.cellModels = grid.getSelectionModel().getSelectedCellModels();
		this.bold = bold;

		this.oldFontBoldInfoArray = new ArrayList<>();
	}

	@Override
	public boolean doCmd() {
		// Cleared so that a repeated run does not append a second set of old values out of step
		// with cellModels.
		this.oldFontBoldInfoArray.clear();

		for (AbstractGridCellModel<?> cellModel : this.cellModels) {
			this.oldFontBoldInfoArray.add(cellModel.isBold());

			cellModel.setBold(this.bold);
		}

		return true;
	}

	@Override
	public void undoCmd() {
		// Running position into oldFontBoldInfoArray; undoCmd must follow doCmd, which is the only
		// place the list is filled.
		int index = 0;
		AbstractGridFontModel<?> font = null;

		for (AbstractGridCellModel<?> cellModel : this.cellModels) {
			font = cellModel.ensureFont();

			font.setBold(this.oldFontBoldInfoArray.get(index));

			++index;
		}
	}

}
