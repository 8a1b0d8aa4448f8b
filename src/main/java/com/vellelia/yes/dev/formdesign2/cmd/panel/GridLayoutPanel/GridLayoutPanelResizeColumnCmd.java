/*
 * An undoable command that gives one column of a grid layout panel a new fixed width. doCmd reads
 * the column's current size definition before replacing it, and undoCmd writes that saved
 * definition back through the same setter.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.GridLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignGridLayoutPanel2;
import com.vellelia.yigo.common.def.DefSize;

/**
 * GridLayoutPanel调整列宽: sets one column to a fixed width and keeps the previous definition for
 * undo.
 */
public class GridLayoutPanelResizeColumnCmd implements ICmd {

	private DesignGridLayoutPanel2 panel = null;
	private int columnIndex = -1;
	private int width = 0;
	private DefSize oldWidth = null;

	public GridLayoutPanelResizeColumnCmd(DesignGridLayoutPanel2 panel, int columnIndex, int width) {
		this.panel = panel;
		this.columnIndex = columnIndex;
		this.width = width;
	}

	@Override
	public boolean doCmd() {
		// The old definition is read here rather than in the constructor, so undo restores the
		// column as it stood when the command ran; oldWidth stays null until doCmd has run.
		this.oldWidth = this.panel.getColumn(this.columnIndex);
		this.panel.setColumnDef(this.columnIndex, new DefSize(0, this.width));
		return true;
	}

	@Override
	public void undoCmd() {
		this.panel.setColumnDef(this.columnIndex, this.oldWidth);
	}
}
