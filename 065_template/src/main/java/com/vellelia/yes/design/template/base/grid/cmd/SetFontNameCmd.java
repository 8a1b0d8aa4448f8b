/*
 * Undoable command that sets one font family on every cell in the list taken from the grid's
 * selection when the command is built. doCmd saves each cell's current font name in list order and
 * then overwrites it. undoCmd walks the same list in the same order, so each saved name lines up
 * with its cell by position.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFontModel;

import java.util.ArrayList;
import java.util.List;

public class SetFontNameCmd implements ICmd {
	
	private String fontFamily = null;
	private List<AbstractGridCellModel<?>> cellModels = null;
	private List<String> oldFontFamilyInfoArray = null;

	public SetFontNameCmd(BaseGrid grid, String name) {
		this.cellModels = grid.getSelectionModel().getSelectedCellModels();
		this.fontFamily = name;
		this.oldFontFamilyInfoArray = new ArrayList<String>();
	}

	@Override
	public boolean doCmd() {
		// The list is cleared so that running doCmd again after an undo keeps exactly one saved
		// name per cell.
		this.oldFontFamilyInfoArray.clear();
		for (AbstractGridCellModel model : this.cellModels) {
			AbstractGridFontModel font = (AbstractGridFontModel) model.ensureFont();

			this.oldFontFamilyInfoArray.add(font.getName());
			font.setName(this.fontFamily);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		int i = 0;
		for (AbstractGridCellModel model : this.cellModels) {
			AbstractGridFontModel font = (AbstractGridFontModel) model.ensureFont();

			font.setName(this.oldFontFamilyInfoArray.get(i++));
		}
	}
}
