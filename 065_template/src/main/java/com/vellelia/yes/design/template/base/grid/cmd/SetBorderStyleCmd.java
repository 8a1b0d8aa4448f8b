/*
 * Sets all four border styles of each cell selected at construction to one style. It first saves
 * each cell's previous CellBorderStyleInfo, so undo can restore each side separately.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.struct.CellBorderStyleInfo;

import java.util.ArrayList;
import java.util.List;

public class SetBorderStyleCmd implements ICmd {
	private BaseGrid grid = null;

	private AbstractGridModel<?> model = null;

	private int borderStyle;

	private List<AbstractGridCellModel<?>> cellModels = null;

	private List<CellBorderStyleInfo> listHistory = null;

	public SetBorderStyleCmd(BaseGrid grid, int borderStyle) {
		this.grid = grid;
		this.model = grid.getModel();
		this.borderStyle = borderStyle;
		// The selection is read once; both doCmd and undoCmd walk this list, so history entries
		// line up by position.
		this.cellModels = grid.getSelectionModel().getSelectedCellModels();
		this.listHistory = new ArrayList<CellBorderStyleInfo>();
	}

	@Override
	public boolean doCmd() {
		// Clearing first keeps one history entry per cell if doCmd runs again.
		listHistory.clear();
		for (AbstractGridCellModel<?> cell : cellModels) {
			// The old styles are read before the change, so the entry holds the pre-command state.
			listHistory.add(cell.getBorderStyleInfo());
			cell.setBorderStyle(borderStyle, borderStyle, borderStyle, borderStyle);
		}

		return true;
	}

	@Override
	public void undoCmd() {
		int index = 0;
		for (AbstractGridCellModel<?> cell : cellModels) {
			CellBorderStyleInfo info = listHistory.get(index);
			// Each side gets its own saved style back, so cells that had mixed border styles are
			// restored exactly.
			cell.setBorderStyle(info.getLeftStyle(), info.getTopStyle(), info.getRightStyle(), info.getBottomStyle());
			index++;
		}
	}
}
