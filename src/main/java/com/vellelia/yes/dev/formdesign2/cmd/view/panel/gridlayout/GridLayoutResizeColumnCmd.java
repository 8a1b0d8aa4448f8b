/*
 * Sets one column of a grid layout to a fixed width as an undoable command, and keeps the column's
 * previous definition so undoCmd can restore it.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yigo.common.def.DefSize;

public class GridLayoutResizeColumnCmd implements ICmd {

	private DesignGridLayout layout = null;
	private int columnIndex = -1;
	private int width = 0;
	private DefSize oldWidth = null;

	public GridLayoutResizeColumnCmd(DesignGridLayout layout, int columnIndex, int width) {
		this.layout = layout;
		this.columnIndex = columnIndex;
		this.width = width;
	}

	@Override
	public boolean doCmd() {
		// The old definition is read here, not in the constructor, so undoCmd only works after
		// doCmd has run.
		oldWidth = layout.getColumn(columnIndex);
		layout.setColumnDef(columnIndex, new DefSize(0, this.width));
		return true;
	}

	@Override
	public void undoCmd() {
		layout.setColumnDef(columnIndex, oldWidth);
	}

}
