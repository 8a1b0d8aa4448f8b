/*
 * An undoable command that reorders two items of a wizard list. doCmd and undoCmd both call the
 * list's swapItem, undo with source and target exchanged.
 */
package com.vellelia.yes.dev.formdesign2.cmd.wizardlist;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardList2;

/**
 * 交换 WizardList 项的顺序命令
 */
public class SwapWizardListItemCmd implements ICmd {

	private DesignWizardList2 wizardList = null;
	private int sourceIndex = -1;
	private int targetIndex = -1;

	public SwapWizardListItemCmd(DesignWizardList2 wizardList, int sourceIndex, int targetIndex) {
		this.wizardList = wizardList;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
	}

	@Override
	public boolean doCmd() {
		this.wizardList.swapItem(this.sourceIndex, this.targetIndex);
		return true;
	}

	@Override
	public void undoCmd() {
		// Exchanging the arguments restores the order whether swapItem swaps the items or moves
		// one to the other's index.
		this.wizardList.swapItem(this.targetIndex, this.sourceIndex);
	}
}
