/*
 * An undoable command that gives one row of a grid layout panel a new fixed height. doCmd saves
 * the row's current size definition before replacing it, and undoCmd writes that saved definition
 * back.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yigo.common.def.DefSize;

/**
 * GridLayoutPanel调整行高: sets one row to a fixed height and keeps the previous definition for
 * undo.
 */
public class GridLayoutPanelResizeRowCmd implements ICmd {

	private DesignGridLayoutPanel2 panel = null;
	private int rowIndex = -1;
	private int height = 0;
	private DefSize oldHeight = null;

	public GridLayoutPanelResizeRowCmd(DesignGridLayoutPanel2 panel, int rowIndex, int height) {
		this.panel = panel;
		this.rowIndex = rowIndex;
		this.height = height;
	}

	@Override
	public boolean doCmd() {
		// Read at run time, not in the constructor, so undo restores the row as it was just before
		// this command; oldHeight is null until doCmd runs.
		this.oldHeight = this.panel.getRow(this.rowIndex);
		this.panel.setRowDef(this.rowIndex, new DefSize(0, this.height));
		return true;
	}

	@Override
	public void undoCmd() {
		this.panel.setRowDef(this.rowIndex, this.oldHeight);
	}
}
