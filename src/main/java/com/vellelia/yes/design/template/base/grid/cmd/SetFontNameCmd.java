/*
 * Sets one font family name on the cells selected at construction and restores each cell's earlier
 * name on undo. Both directions go through the cell's font model returned by ensureFont. The saved
 * names are read back by position, so the cell list and the name list must keep the same order and
 * length.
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
	
	public SetFontNameCmd(BaseGrid grid, String fontFamily) {
		this.cellModels=grid.getSelectionModel().getSelectedCellModels();
		this.fontFamily = fontFamily;
		this.oldFontFamilyInfoArray = new ArrayList<String>();
	}
	
	@Override
	public boolean doCmd() {
		// Reset so that a second doCmd stores only the names present just before it.
		oldFontFamilyInfoArray.clear();
		for(AbstractGridCellModel<?> cellModel:cellModels){
			AbstractGridFontModel<?> font = cellModel.ensureFont();
			oldFontFamilyInfoArray.add(font.getName());
			font.setName(this.fontFamily);
		}
		
		return true;
	}

	@Override
	public void undoCmd() {
		int index=0;
		for(AbstractGridCellModel<?> cellModel:cellModels){
			AbstractGridFontModel<?> font = cellModel.ensureFont();
			font.setName(oldFontFamilyInfoArray.get(index));
			index++;
		}
	}
}
