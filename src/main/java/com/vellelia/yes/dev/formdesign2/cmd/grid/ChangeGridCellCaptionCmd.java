/*
 * Changes the text of one grid cell, writing it to the grid display and to the cell's meta caption
 * together, and puts the prior text back on undo.
 */
package com.vellelia.yes.dev.formdesign2.cmd.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class ChangeGridCellCaptionCmd implements ICmd {
	private DesignGrid2 grid = null;
	private int rowIndex = -1;
	private int columnIndex = -1;
	private String text = "";
	private String oldText = null;

	public ChangeGridCellCaptionCmd(DesignGrid2 grid, int rowIndex, int columnIndex, String text) {
		this.grid = grid;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.text = text;
	}

	@Override
	public boolean doCmd() {
		MetaGridCell meta = (MetaGridCell)this.grid.getModel().getCell(rowIndex, columnIndex).getMetaObject();
		// The old text comes from the grid's displayed text, not from the meta caption, and it is
		// read again on every doCmd.
		this.oldText = this.grid.getText(rowIndex, columnIndex);
		this.grid.setText(this.rowIndex, this.columnIndex ,this.text);
		meta.setCaption(this.text);
		return true;
	}

	@Override
	public void undoCmd() {
		MetaGridCell meta = (MetaGridCell)this.grid.getModel().getCell(rowIndex, columnIndex).getMetaObject();
		this.grid.setText(this.rowIndex, this.columnIndex ,this.oldText);
		meta.setCaption(this.oldText);
	}
}
