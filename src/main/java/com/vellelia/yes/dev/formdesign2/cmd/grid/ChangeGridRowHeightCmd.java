/*
 * Records a grid row's height change in its meta object, and undoes it by setting the old height
 * on both the grid and the meta.
 */
package com.vellelia.yes.dev.formdesign2.cmd.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;

public class ChangeGridRowHeightCmd implements ICmd {
	private DesignGrid2 grid = null;
	private int rowIndex = -1;
	private int oldHeight = -1;
	private int newHeight = -1;
	private boolean first = true;

	public ChangeGridRowHeightCmd(DesignGrid2 grid, int rowIndex, int oldHeight, int newHeight) {
		this.grid = grid;
		this.rowIndex = rowIndex;
		this.oldHeight = oldHeight;
		this.newHeight = newHeight;
	}

	@Override
	public boolean doCmd() {
		// Only redo runs set the row height on the grid; the first run changes the meta alone.
		if (!this.first) {
			this.grid.setRowHeight(this.rowIndex, this.newHeight);
		}
		this.first = false;
		MetaGridRow meta = (MetaGridRow)this.grid.getModel().getRow(this.rowIndex).getMetaObject();
		meta.setRowHeight(this.newHeight);
		return true;
	}

	@Override
	public void undoCmd() {
		// Undo writes the int oldHeight supplied by the caller, not a value read back from the
		// meta.
		this.grid.setRowHeight(this.rowIndex, this.oldHeight);
		MetaGridRow meta = (MetaGridRow)this.grid.getModel().getRow(this.rowIndex).getMetaObject();
		meta.setRowHeight(this.oldHeight);
	}
}
