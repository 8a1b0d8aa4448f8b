/*
 * Sets the italic flag on the font of each cell that was selected when the command was built, and
 * restores each cell's previous flag on undo. The cell list is captured once in the constructor,
 * so doCmd and undoCmd act on the same cells even if the selection changes later. doCmd records
 * the old values in the order it walks that list, and undoCmd reads them back by position.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFontModel;

import java.util.ArrayList;
import java.util.List;

public class SetFontItalicCmd implements ICmd {
    private boolean italic = false;

    private List<AbstractGridCellModel<?>> cellModels = null;
    private List<Boolean> oldFontItalicInfoArray = null;

    public SetFontItalicCmd(BaseGrid grid, boolean italic) {
	this.cellModels = grid.getSelectionModel().getSelectedCellModels();
	this.italic = italic;

	this.oldFontItalicInfoArray = new ArrayList<>();
    }

    @Override
    public boolean doCmd() {
	// Cleared so that a repeated doCmd records only the values it is about to overwrite, which
	// keeps the history aligned one-to-one with cellModels.
	this.oldFontItalicInfoArray.clear();
	AbstractGridFontModel<?> font = null;

	for (AbstractGridCellModel<?> cellModel : this.cellModels) {
	    font = cellModel.ensureFont();
	    this.oldFontItalicInfoArray.add(font.isItalic());

	    font.setItalic(this.italic);
	}

	return true;
    }

    @Override
    public void undoCmd() {
	// undoCmd must follow doCmd, because the history list is filled only there; entry n belongs to
	// the n-th cell in cellModels.
	int index = 0;
	AbstractGridFontModel<?> font = null;

	for (AbstractGridCellModel<?> cellModel : this.cellModels) {
	    font = cellModel.ensureFont();

	    font.setItalic(this.oldFontItalicInfoArray.get(index));
	    ++index;
	}
    }

}
