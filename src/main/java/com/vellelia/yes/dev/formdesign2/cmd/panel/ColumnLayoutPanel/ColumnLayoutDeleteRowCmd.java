/*
 * Deletes one row of a column layout panel as an undoable command. It saves the row's components
 * and size definition first so that undo can reinsert them.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.ColumnLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignColumnLayoutPanel2;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

public class ColumnLayoutDeleteRowCmd implements ICmd {
	private BaseDesignComponent2 source = null;
	private int rowIndex = -1;

	private ArrayList<BaseDesignComponent2> row = null;
	private DefSize defSize = null;

	public ColumnLayoutDeleteRowCmd(BaseDesignComponent2 source, int rowIndex) {
		this.source = source;
		this.rowIndex = rowIndex;
	}

	@Override
	public boolean doCmd() {
		DesignColumnLayoutPanel2 panel = (DesignColumnLayoutPanel2) this.source;
		// Captured on every run, before removeRow, so a redo after undo snapshots the row as it
		// stands at that point.
		this.row = panel.getRowComponent(rowIndex);
		this.defSize = panel.getRowDef(rowIndex);
		panel.removeRow(rowIndex);
		return true;
	}

	@Override
	public void undoCmd() {
		DesignColumnLayoutPanel2 panel = (DesignColumnLayoutPanel2) this.source;
		// Reinserts at the same index with the saved size and components, then requests a layout
		// pass.
		panel.insertNotEmptyRow(rowIndex, defSize, row);
		panel.requestLayout();
	}

}
