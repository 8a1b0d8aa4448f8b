/*
 * Undoable command that sets one font size on each selected cell's font. doCmd stores the previous
 * sizes as Integer objects in the order of the cell list. undoCmd unboxes them and writes them
 * back by the same position.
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
	/**
	 * -1 is only the field's default value; the constructor always replaces it with the size the
	 * caller passes in.
	 */
	private int fontSize = -1;
	private List<Integer> oldFontSizeInfoArray = null;

	public SetFontSizeCmd(BaseGrid grid, int fontSize) {
		this.cellModels = grid.getSelectionModel().getSelectedCellModels();
		this.fontSize = fontSize;
		this.oldFontSizeInfoArray = new ArrayList<Integer>();
	}

	@Override
	public boolean doCmd() {
		// Emptying the list first keeps exactly one saved size per cell across repeated doCmd
		// calls.
		this.oldFontSizeInfoArray.clear();
		for (AbstractGridCellModel model : this.cellModels) {
			AbstractGridFontModel font = model.ensureFont();

			this.oldFontSizeInfoArray.add(font.getSize());
			font.setSize(this.fontSize);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		int i = 0;
		for (AbstractGridCellModel model : this.cellModels) {
			AbstractGridFontModel font = model.ensureFont();

			font.setSize(this.oldFontSizeInfoArray.get(i++).intValue());
		}
	}
}
