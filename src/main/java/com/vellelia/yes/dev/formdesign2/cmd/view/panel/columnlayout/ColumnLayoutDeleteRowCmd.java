/*
 * Undoable command that deletes one row of a column layout. doCmd saves the row's components and
 * size definition before removing the row, and undoCmd puts them back at the same index and lays
 * out the panel again.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.columnlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignColumnLayout;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

public class ColumnLayoutDeleteRowCmd implements ICmd {

	private BaseLayoutComponent source = null;
	private int rowIndex = -1;
	private ArrayList<BaseLayoutComponent> row = null;
	private DefSize defSize = null;

	public ColumnLayoutDeleteRowCmd(BaseLayoutComponent source, int rowIndex) {
		this.source = source;
		this.rowIndex = rowIndex;
	}

	@Override
	public boolean doCmd() {
		DesignColumnLayout layout = (DesignColumnLayout) source;
		// Both are read before removeRow, because the row no longer exists afterwards.
		row = layout.getRowComponent(rowIndex);
		defSize = layout.getRowDef(rowIndex);
		layout.removeRow(rowIndex);
		return true;
	}

	@Override
	public void undoCmd() {
		DesignColumnLayout layout = (DesignColumnLayout) source;
		layout.insertNotEmptyRow(rowIndex, defSize, row);
		layout.requestLayout();
	}
}
