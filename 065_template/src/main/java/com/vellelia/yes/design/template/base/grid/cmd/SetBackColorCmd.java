/*
 * Applies one background color to every cell selected at construction, saving each cell's previous
 * color in the same order so undo can restore it.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;

public class SetBackColorCmd implements ICmd {
	
	private Color backColor = null;

	private List<AbstractGridCellModel<?>> cellModels = null;

	private List<Color> oldBackColorInfoArray = null;

	public SetBackColorCmd(BaseGrid grid, Color backColor) {
		// The selection is captured once, and doCmd and undoCmd walk this same list, which keeps
		// the saved colors aligned by index.
		cellModels = grid.getSelectionModel().getSelectedCellModels();
		this.backColor = backColor;
		oldBackColorInfoArray = new ArrayList<Color>();
	}

	@Override
	public boolean doCmd() {
		// Clearing first makes a redo after undo record fresh colors rather than doubling the
		// list.
		oldBackColorInfoArray.clear();
		for (AbstractGridCellModel<?> cellModel : cellModels) {
			oldBackColorInfoArray.add(cellModel.getBackColor());
			cellModel.setBackColor(backColor);
		}
		
		return true;
	}

	@Override
	public void undoCmd() {
		int index = 0;
		for (AbstractGridCellModel<?> cellModel : cellModels) {
			// The entry at position index belongs to the cell at the same position in cellModels.
			cellModel.setBackColor(oldBackColorInfoArray.get(index));
			index++;
		}
	}
}
