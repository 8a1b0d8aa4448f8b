/*
 * Implements ICmd for a column deletion: the constructor keeps the panel and column index, and
 * doCmd returns true to report success while neither command method changes the panel.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.FluidTableLayoutPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;

// 流式表格布局面板删除列(暂时没实现)
public class FluidTableLayoutPanelDeleteColumnCmd implements ICmd {
	private DesignFluidTableLayoutPanel2 source = null;
	/**
	 * Holds -1 until the constructor stores the caller's index, which is not checked.
	 */
	private int columnIndex = -1;

	public FluidTableLayoutPanelDeleteColumnCmd(DesignFluidTableLayoutPanel2 source, int columnIndex) {
		this.source = source;
		this.columnIndex = columnIndex;
	}

	@Override
	public boolean doCmd() {
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
