package com.vellelia.yes.dev.formdesign2.cmd.wizardlist;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardItem;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardList2;

/**
 * WizardList 创建新项的命令: adds an empty step (no page component yet) at the index; its key is
 * set later through the item's properties.
 */
public class WizardListNewItemCmd implements ICmd {

	private DesignWizardList2 wizardList = null;
	private int index = -1;

	public WizardListNewItemCmd(DesignWizardList2 wizardList, int index) {
		this.wizardList = wizardList;
		this.index = index;
	}

	@Override
	public boolean doCmd() {
		// A fresh item is built on every doCmd, so a redo adds a new object, not the one undo
		// removed.
		DesignWizardItem item = new DesignWizardItem(this.wizardList);
		item.setCaption("NewPage");
		this.wizardList.addWizardItem(this.index, item);
		return true;
	}

	@Override
	public void undoCmd() {
		// Removes by index, so any later insert or removal before this index must be undone first.
		this.wizardList.removeTabPaneItem(this.index);
	}
}
