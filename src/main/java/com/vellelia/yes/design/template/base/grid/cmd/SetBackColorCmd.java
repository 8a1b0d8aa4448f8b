/*
 * Applies one background color to each cell selected at construction, and restores each cell's
 * previous color on undo. The history list is filled in the same order as the cell list.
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
	// 应该被赋过值的单元格
	private List<AbstractGridCellModel<?>> cellModels = null;
	// 历史纪录的存入
	private List<Color> oldBackColorInfoArray = null;

	public SetBackColorCmd(BaseGrid grid, Color backColor) {
		this.cellModels = grid.getSelectionModel().getSelectedCellModels();
		this.backColor = backColor;

		this.oldBackColorInfoArray = new ArrayList<>();
	}

	@Override
	public boolean doCmd() {
		// Cleared so that a repeated run records only the colors about to be replaced.
		this.oldBackColorInfoArray.clear();
		for (AbstractGridCellModel<?> cellModel : this.cellModels) {
			this.oldBackColorInfoArray.add(cellModel.getBackColor());
			// 单元格背景色改变
			cellModel.setBackColor(this.backColor);
		}

		return true;
	}

	@Override
	public void undoCmd() {
		// Position in the history list, matching the cell's position in cellModels.
		int index = 0;
		for (AbstractGridCellModel<?> cellModel : this.cellModels) {
			// 背景色还原
			cellModel.setBackColor(this.oldBackColorInfoArray.get(index));
			++index;
		}
	}
}
