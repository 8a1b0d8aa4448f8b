/*
 * Moves a design component within its row of a column layout to the column bounds x1 and x2. It
 * saves the old position so that undo can restore it and re-lay out the parent.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.ColumnLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ColumnPos;

public class ColumnLayoutResizeComponentCmd implements ICmd {
	private BaseDesignComponent2 source = null;
	private int x1 = -1;
	private int x2 = -1;
	/**
	 * Stays null until doCmd runs, so undoCmd depends on doCmd having run first.
	 */
	private ColumnPos oldPos = null;

	public ColumnLayoutResizeComponentCmd(BaseDesignComponent2 source, int x1, int x2) {
		this.source = source;
		this.x1 = x1;
		this.x2 = x2;
	}

	@Override
	public boolean doCmd() {
		// The cast assumes the component currently sits in a column layout; any other location
		// type throws ClassCastException.
		this.oldPos = (ColumnPos) this.source.getLocation();
		int rowIndex = this.oldPos.getRowIndex();
		// Only the column bounds change; the row index carries over from the old position.
		this.source.setLocation(new ColumnPos(rowIndex, x1, x2));
		return true;
	}

	@Override
	public void undoCmd() {
		this.source.setLocation(this.oldPos);
		this.source.getParent().requestLayout();
	}
}
