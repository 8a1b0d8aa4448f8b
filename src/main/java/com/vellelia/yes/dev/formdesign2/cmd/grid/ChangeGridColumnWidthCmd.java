/*
 * Records a leaf column's width change in its meta object, and undoes it by resetting both the
 * grid width and the meta width.
 */
package com.vellelia.yes.dev.formdesign2.cmd.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

public class ChangeGridColumnWidthCmd implements ICmd {
	private DesignGrid2 grid = null;
	private int leafColumnIndex = -1;
	private int oldWidth = -1;
	private int newWidth = -1;
	private boolean first = true;
	private DefSize oldDefWidth = null;

	public ChangeGridColumnWidthCmd(DesignGrid2 grid, int leafColumnIndex, int oldWidth, int newWidth) {
		this.grid = grid;
		this.leafColumnIndex = leafColumnIndex;
		this.oldWidth = oldWidth;
		this.newWidth = newWidth;
	}

	@Override
	public boolean doCmd() {
		// The first run leaves the grid's width alone and updates only the meta; redo runs also
		// push newWidth to the grid.
		if (!this.first) {
			this.grid.setLeafColumnWidth(this.leafColumnIndex, this.newWidth);
		}
		this.first = false;
		MetaGridColumn meta = (MetaGridColumn)this.grid.getModel().getLeafColumn(this.leafColumnIndex).getMetaObject();
		// The previous DefSize is kept as an object so that undo restores it exactly, while the
		// grid itself gets the int oldWidth.
		this.oldDefWidth = meta.getWidth(); 
		meta.setWidth(new DefSize(0, this.newWidth));
		return true;
	}

	@Override
	public void undoCmd() {
		this.grid.setLeafColumnWidth(this.leafColumnIndex, this.oldWidth);
		MetaGridColumn meta = (MetaGridColumn)this.grid.getModel().getLeafColumn(this.leafColumnIndex).getMetaObject();
		meta.setWidth(this.oldDefWidth);
	}
}
