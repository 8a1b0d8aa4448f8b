/*
 * Sets one font size on the cells that were selected when the command was created, and puts each
 * cell's earlier size back on undo. doCmd stores the old sizes in a list that runs parallel to the
 * cell list before overwriting them, and undoCmd walks the cells in that same order, so entry i
 * always belongs to cell i.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFontModel;

import java.util.ArrayList;
import java.util.List;

public class SetFontSizeCmd implements ICmd {
	private List<AbstractGridCellModel<?>> cellModels = null;
	private int fontSize = -1;
	private List<Integer> oldFontSizeInfoArray = null;
	
	public SetFontSizeCmd(BaseGrid grid, int fontSize) {
		this.cellModels=grid.getSelectionModel().getSelectedCellModels();
		this.fontSize = fontSize;
		this.oldFontSizeInfoArray = new ArrayList<Integer>();
	}
	
	@Override
	public boolean doCmd() {
		// Clearing first lets a repeated doCmd refill the list rather than append a second run of
		// sizes.
		oldFontSizeInfoArray.clear();
		for(AbstractGridCellModel<?> cellModel:cellModels){
			AbstractGridFontModel<?> font = cellModel.ensureFont();
			oldFontSizeInfoArray.add(font.getSize());
			font.setSize(this.fontSize);
		}
		
		return true;
	}

	@Override
	public void undoCmd() {
		int index=0;
		for(AbstractGridCellModel<?> cellModel:cellModels){
			AbstractGridFontModel<?> font = cellModel.ensureFont();
			font.setSize(oldFontSizeInfoArray.get(index));
			index++;
		}
	}
}
