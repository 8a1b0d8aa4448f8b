/*
 * Sets the wrap-text flag on the cells selected at construction and restores each cell's earlier
 * flag on undo, using a saved list kept in step with the cell list.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置文本换行
 */
public class SetWrapTextCmd implements ICmd {
	
	boolean wrapText = false;
	/**
	 * Holds the previous flags, one per cell in selection order, and is refilled on every doCmd.
	 */
	private List<Boolean> back = null;
	private List<AbstractGridCellModel<?>> cells = null;
	
	public SetWrapTextCmd(BaseGrid grid, boolean wrapText) {
		this.cells = grid.getSelectionModel().getSelectedCellModels();
		this.wrapText = wrapText;
		this.back = new ArrayList<Boolean>();
	}
	
	@Override
	public boolean doCmd() {
		this.back.clear();
		for(AbstractGridCellModel<?> cell : this.cells) {
			this.back.add(cell.isWrapText());
			cell.setWrapText(this.wrapText);
		}
		
		return true;
	}

	@Override
	public void undoCmd() {
		int i = 0;
		for(AbstractGridCellModel<?> cell : this.cells) {
			// back.get(i) is the flag that cell i had before the last doCmd.
			cell.setWrapText(this.back.get(i));
			i++;
		}
	}
}
