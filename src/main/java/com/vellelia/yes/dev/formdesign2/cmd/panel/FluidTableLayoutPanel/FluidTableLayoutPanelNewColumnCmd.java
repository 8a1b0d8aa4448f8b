/*
 * Implements ICmd for a new column: the constructor keeps the panel, the insert position and a
 * width, and doCmd returns true to report success while neither command method changes the panel.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.FluidTableLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;

// 流式表格布局面板新建列(暂时没实现)
public class FluidTableLayoutPanelNewColumnCmd implements ICmd {
	private DesignFluidTableLayoutPanel2 panel = null;
	private int columnIndex = -1;
	/**
	 * Width given with the new column; 0 until the constructor assigns it.
	 */
	private int width = 0;

	public FluidTableLayoutPanelNewColumnCmd(DesignFluidTableLayoutPanel2 panel, int columnIndex, int width) {
		this.panel = panel;
		this.columnIndex = columnIndex;
		this.width = width;
	}

	@Override
	public boolean doCmd() {
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
