/*
 * Sets one alignment axis on every cell selected at construction. Before each change it records
 * both the vertical and the horizontal value, so undo can restore both axes by list position.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;

import java.util.ArrayList;
import java.util.List;

public class SetAlignCmd implements ICmd {

	private List<AbstractGridCellModel<?>> cellModels = null;
	
	/**
	 * Values from 0 to 5 pick an axis and a value; anything else matches no case, so doCmd changes
	 * nothing but still records history and returns true.
	 */
	private int alignOpt = -1;

	private List<Integer> oldVAlignInfoArray = null;

	private List<Integer> oldHAlignInfoArray = null;

	public SetAlignCmd(BaseGrid grid, int alignOpt) {
		this.alignOpt = alignOpt;
		cellModels = grid.getSelectionModel().getSelectedCellModels();
		oldVAlignInfoArray = new ArrayList<Integer>();
		oldHAlignInfoArray = new ArrayList<Integer>();
	}

	@Override
	public boolean doCmd() {
		// Clearing first keeps both history lists the same length as cellModels when doCmd runs
		// again.
		oldVAlignInfoArray.clear();
		oldHAlignInfoArray.clear();
		for (AbstractGridCellModel<?> cellModel : cellModels) {
			oldVAlignInfoArray.add(cellModel.getVAlign());
			oldHAlignInfoArray.add(cellModel.getHAlign());
			
			// 0-2: horizontal alignment, 3-5: vertical alignment
			switch(alignOpt) {
			case 0:
				cellModel.setHAlign(0);
				break;
			case 1:
				cellModel.setHAlign(1);
				break;
			case 2:
				cellModel.setHAlign(2);
				break;
			case 3:
				// Example: alignOpt 4 calls setVAlign(1) and leaves the horizontal alignment as it
				// was.
				cellModel.setVAlign(0);
				break;
			case 4:
				cellModel.setVAlign(1);
				break;
			case 5:
				cellModel.setVAlign(2);
				break;
			}
		}
		
		return true;
	}

	@Override
	public void undoCmd() {
		int index = 0;
		for (AbstractGridCellModel<?> cellModel : cellModels) {
			// Both axes are written back, so undo needs no record of which axis doCmd changed.
			cellModel.setVAlign(oldVAlignInfoArray.get(index).intValue());
			cellModel.setHAlign(oldHAlignInfoArray.get(index).intValue());
			index++;
		}
	}
}
