/*
 * Undoable command that applies one italic flag to each cell in the list taken from the selection
 * when the command is built. doCmd saves each cell's previous italic state in list order and then
 * overwrites it. undoCmd replays the saved flags in that same order.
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
		this.oldFontItalicInfoArray = new ArrayList<Boolean>();
	}

	@Override
	public boolean doCmd() {
		// The list is reset so that a redo after an undo records fresh values. Appending a second
		// set would leave undo reading the wrong flags by index.
		this.oldFontItalicInfoArray.clear();
		for (AbstractGridCellModel model : this.cellModels) {
			AbstractGridFontModel font = model.ensureFont();

			this.oldFontItalicInfoArray.add(font.isItalic());
			font.setItalic(this.italic);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		int i = 0;
		for (AbstractGridCellModel model : this.cellModels) {
			AbstractGridFontModel font = model.ensureFont();

			font.setItalic(this.oldFontItalicInfoArray.get(i++));
		}
	}
}
