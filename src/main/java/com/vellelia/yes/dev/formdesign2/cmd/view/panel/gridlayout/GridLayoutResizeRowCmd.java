/*
 * Sets one row of a grid layout to a fixed height as an undoable command, and keeps the row's
 * previous definition so undoCmd can restore it.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.gridlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignGridLayout;
import com.vellelia.yigo.common.def.DefSize;

public class GridLayoutResizeRowCmd implements ICmd {

	private DesignGridLayout layout = null;
	private int rowIndex = -1;
	private int height = 0;
	private DefSize oldHeight = null;

	public GridLayoutResizeRowCmd(DesignGridLayout layout, int rowIndex, int height) {
		this.layout = layout;
		this.rowIndex = rowIndex;
		this.height = height;
	}

	@Override
	public boolean doCmd() {
		// The old definition is read here on each doCmd, so undoCmd restores whatever the row held
		// just before the last doCmd.
		oldHeight = layout.getRow(rowIndex);
		layout.setRowDef(rowIndex, new DefSize(0, this.height));
		return true;
	}

	@Override
	public void undoCmd() {
		layout.setRowDef(rowIndex, oldHeight);
	}

}
