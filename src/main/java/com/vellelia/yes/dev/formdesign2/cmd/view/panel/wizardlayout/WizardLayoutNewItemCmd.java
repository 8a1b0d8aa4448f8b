package com.vellelia.yes.dev.formdesign2.cmd.view.panel.wizardlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignWizardLayout;

/**
 * WizardLayout 创建新项的命令: adds an empty item (no component) with the title at the index; undo
 * removes the item at the same index.
 */
public class WizardLayoutNewItemCmd implements ICmd {

	private DesignWizardLayout layout = null;
	private int index = -1;
	private String title = "";

	public WizardLayoutNewItemCmd(DesignWizardLayout layout, int index, String title) {
		this.layout = layout;
		this.index = index;
		this.title = title;
	}

	@Override
	public boolean doCmd() {
		// null leaves the new item without a component.
		this.layout.addComponent(this.index, this.title, null);
		return true;
	}

	@Override
	public void undoCmd() {
		// Removes by index, not by item, so any later change before this index must be undone
		// first.
		this.layout.removeTabPaneItem(this.index);
	}
}
