/*
 * Applies one border style to all four sides of each cell selected at construction. On undo, each
 * side is restored from the CellBorderStyleInfo snapshot taken from that cell just before the
 * change.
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
	this.cellModels = grid.getSelectionModel().getSelectedCellModels();

	this.listHistory = new ArrayList<>();
    }

    @Override
    public boolean doCmd() {
	// Cleared so the history lines up with cellModels by position on every run.
	this.listHistory.clear();

	for (AbstractGridCellModel<?> cellModel : this.cellModels) {
	    // The snapshot is taken before the setter, so it holds the style the cell had beforehand.
	    this.listHistory.add(cellModel.getBorderStyleInfo());

	    cellModel.setBorderStyle(this.borderStyle, this.borderStyle, this.borderStyle, this.borderStyle);
	}

	return true;
    }

    @Override
    public void undoCmd() {
	int index = 0;
	CellBorderStyleInfo info = null;

	for (AbstractGridCellModel<?> cellModel : this.cellModels) {
	    info = this.listHistory.get(index);

	    // Sides are restored individually, so a cell whose sides had differing styles gets each
	    // one back.
	    cellModel.setBorderStyle(info.getLeftStyle(), info.getTopStyle(), info.getRightStyle(),
		    info.getBottomStyle());

	    ++index;
	}
    }

}
