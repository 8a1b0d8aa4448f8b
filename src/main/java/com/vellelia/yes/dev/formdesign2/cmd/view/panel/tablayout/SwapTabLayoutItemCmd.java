/*
 * An undoable command that reorders two items of a tab layout. Both directions go through the
 * layout's swapItem, with the two indices given in opposite order.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.tablayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignTabLayout;

/**
 * 交换 TabLayout 项的顺序命令
 */
public class SwapTabLayoutItemCmd implements ICmd {

	private DesignTabLayout layout = null;
	private int sourceIndex = -1;
	private int targetIndex = -1;

	public SwapTabLayoutItemCmd(DesignTabLayout layout, int sourceIndex, int targetIndex) {
		this.layout = layout;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}

	@Override
	public boolean doCmd() {
		this.layout.swapItem(this.sourceIndex, this.targetIndex);
		return true;
	}

	@Override
	public void undoCmd() {
		// Reversing the arguments undoes the change whether swapItem exchanges the two items or
		// moves one item to the other's index.
		this.layout.swapItem(this.targetIndex, this.sourceIndex);
	}
}
