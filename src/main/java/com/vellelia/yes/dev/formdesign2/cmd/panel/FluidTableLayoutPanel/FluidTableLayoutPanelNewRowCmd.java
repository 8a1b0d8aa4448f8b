/*
 * Implements ICmd for a new row: the constructor keeps the panel and insert position, and doCmd
 * returns true to report success while neither command method changes the panel.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.FluidTableLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;

// 流式表格布局面板新建行(暂时没实现)
public class FluidTableLayoutPanelNewRowCmd implements ICmd {
	private DesignFluidTableLayoutPanel2 panel = null;
	/**
	 * Holds -1 until the constructor stores the caller's index, which is not checked.
	 */
	private int rowIndex = -1;

	public FluidTableLayoutPanelNewRowCmd(DesignFluidTableLayoutPanel2 panel, int rowIndex) {
		this.panel = panel;
		this.rowIndex = rowIndex;
	}

	@Override
	public boolean doCmd() {
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
