/*
 * Sets all four border colors of each cell selected at construction to one color. It first saves
 * each cell's previous CellBorderColorInfo, so undo can put back every side separately.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.struct.CellBorderColorInfo;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;

public class SetBorderColorCmd implements ICmd {
	private BaseGrid grid = null;

	private AbstractGridModel<?> model = null;

	private Color borderColor;

	private List<AbstractGridCellModel<?>> cellModels = null;

	private List<CellBorderColorInfo> listHistory = null;

	public SetBorderColorCmd(BaseGrid grid, Color borderColor) {
		this.grid = grid;
		this.model = grid.getModel();
		this.borderColor = borderColor;
		// The selection is read once; doCmd and undoCmd both walk this list, which keeps the
		// history aligned by position.
		this.cellModels = grid.getSelectionModel().getSelectedCellModels();
		this.listHistory = new ArrayList<CellBorderColorInfo>();
	}

	@Override
	public boolean doCmd() {
		// Clearing first keeps exactly one history entry per cell when doCmd runs again.
		listHistory.clear();
		for (AbstractGridCellModel<?> cell : cellModels) {
			// The old colors are read before the cell is changed, so the entry holds the state
			// from before this command.
			listHistory.add(cell.getBorderColorInfo());
			cell.setBorderColor(borderColor, borderColor, borderColor, borderColor);
		}

		return true;
	}

	@Override
	public void undoCmd() {
		int index = 0;
		for (AbstractGridCellModel<?> cell : cellModels) {
			CellBorderColorInfo info = listHistory.get(index);
			// Left, top, right and bottom are restored from the entry one by one, so cells whose
			// sides had different colors get those colors back.
			cell.setBorderColor(info.getLeftColor(), info.getTopColor(), info.getRightColor(), info.getBottomColor());
			index++;
		}
	}
}
