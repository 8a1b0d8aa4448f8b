/*
 * Undoable command that sets or clears text wrapping on each cell in the selection taken at
 * construction. It keeps the previous flags in back, in cell order, so undoCmd can restore them
 * position by position.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;

import java.util.ArrayList;
import java.util.List;

public class SetWrapTextCmd implements ICmd {
	boolean wrapText = false;
	private List<Boolean> back = null;
	private List<AbstractGridCellModel<?>> cells = null;

	public SetWrapTextCmd(BaseGrid grid, boolean wrapText) {
		this.cells = grid.getSelectionModel().getSelectedCellModels();
		this.wrapText = wrapText;
		this.back = new ArrayList<Boolean>();
	}

	@Override
	public boolean doCmd() {
		// The list is cleared so that repeated doCmd calls leave one saved flag per cell.
		this.back.clear();
		for (AbstractGridCellModel cell : this.cells) {
			this.back.add(Boolean.valueOf(cell.isWrapText()));
			cell.setWrapText(this.wrapText);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		int i = 0;
		for (AbstractGridCellModel cell : this.cells) {
			cell.setWrapText(this.back.get(i++).booleanValue());
		}
	}
}
