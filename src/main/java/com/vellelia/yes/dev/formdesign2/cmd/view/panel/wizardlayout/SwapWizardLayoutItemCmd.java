/*
 * An undoable command that reorders two items of a wizard layout. doCmd and undoCmd both call the
 * layout's swapItem, undo with the indices in reverse order.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.wizardlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignWizardLayout;

/**
 * 交换 WizardLayout 项的顺序命令
 */
public class SwapWizardLayoutItemCmd implements ICmd {

	private DesignWizardLayout layout = null;
	private int sourceIndex = -1;
	private int targetIndex = -1;

	public SwapWizardLayoutItemCmd(DesignWizardLayout layout, int sourceIndex, int targetIndex) {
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
		// Reversed indices undo the change whether swapItem exchanges the two items or moves one
		// to the other's position.
		this.layout.swapItem(this.targetIndex, this.sourceIndex);
	}
}
