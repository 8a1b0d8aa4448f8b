/*
 * Sets one foreground color on the cells selected at construction and restores their previous
 * colors on undo. doCmd records each cell's old color before replacing it, in the same order that
 * undoCmd later reads them back by index.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;

public class SetForeColorCmd implements ICmd {
	private Color foreColor = null;
	private List<AbstractGridCellModel<?>> cellModels = null;
	private List<Color> oldForeColorInfoArray = null;
	
	public SetForeColorCmd(BaseGrid grid, Color foreColor) {
		this.cellModels=grid.getSelectionModel().getSelectedCellModels();
		this.foreColor = foreColor;
		this.oldForeColorInfoArray = new ArrayList<Color>();
	}
	
	@Override
	public boolean doCmd() {
		// Emptied first so each run of doCmd keeps exactly one saved color per cell.
		oldForeColorInfoArray.clear();
		for(AbstractGridCellModel<?> cellModel:cellModels){
			oldForeColorInfoArray.add(cellModel.getForeColor());
			cellModel.setForeColor(this.foreColor);
		}
		
		return true;
	}

	@Override
	public void undoCmd() {
		int index=0;
		for(AbstractGridCellModel<?> cellModel:cellModels){
			cellModel.setForeColor(oldForeColorInfoArray.get(index));
			index++;
		}
	}
}
