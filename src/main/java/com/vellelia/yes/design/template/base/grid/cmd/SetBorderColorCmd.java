/*
 * Paints all four border sides of each cell selected at construction with one color. On undo, each
 * side is restored from the CellBorderColorInfo snapshot taken from that cell just before the
 * change.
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
	this.cellModels = grid.getSelectionModel().getSelectedCellModels();

	this.listHistory = new ArrayList<>();
    }

    @Override
    public boolean doCmd() {
	// Cleared so the history lines up with cellModels by position on every run.
	this.listHistory.clear();

	for (AbstractGridCellModel<?> cellModel : this.cellModels) {
	    // The snapshot is taken before the setter, so the list holds the prior colors.
	    this.listHistory.add(cellModel.getBorderColorInfo());

	    // The same color goes on the left, top, right and bottom sides.
	    cellModel.setBorderColor(this.borderColor, this.borderColor, this.borderColor, this.borderColor);
	}

	return true;
    }

    @Override
    public void undoCmd() {
	int index = 0;
	CellBorderColorInfo info = null;

	for (AbstractGridCellModel<?> cellModel : this.cellModels) {
	    info = this.listHistory.get(index);

	    // Restoring side by side lets cells whose sides had different colors get each one back.
	    cellModel.setBorderColor(info.getLeftColor(), info.getTopColor(), info.getRightColor(),
		    info.getBottomColor());
	    ++index;
	}
    }

}
