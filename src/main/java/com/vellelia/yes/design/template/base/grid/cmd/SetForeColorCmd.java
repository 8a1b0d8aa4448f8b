/*
 * Undoable command that sets a JavaFX colour on the selected cells. Unlike the font commands, it
 * reads and writes the colour on the cell model itself rather than on a font object. The old
 * colours are kept in a list in the same order as the cells.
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

	public SetForeColorCmd(BaseGrid grid, Color color) {
		this.cellModels = grid.getSelectionModel().getSelectedCellModels();
		this.foreColor = color;
		this.oldForeColorInfoArray = new ArrayList<Color>();
	}

	@Override
	public boolean doCmd() {
		this.oldForeColorInfoArray.clear();
		for (AbstractGridCellModel model : this.cellModels) {
			AbstractGridCellModel cell = model;

			this.oldForeColorInfoArray.add(cell.getForeColor());
			cell.setForeColor(this.foreColor);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		int i = 0;
		for (AbstractGridCellModel model : this.cellModels) {
			AbstractGridCellModel cell = model;
			// i advances in step with the loop, so each cell gets back the colour saved at its own
			// position.
			cell.setForeColor(this.oldForeColorInfoArray.get(i++));
		}
	}
}
