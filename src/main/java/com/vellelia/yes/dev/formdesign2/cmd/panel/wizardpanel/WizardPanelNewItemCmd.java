/*
 * Inserts an empty item with the given title at index into a design wizard panel, with null as its
 * component. undoCmd removes the item at that same index, so the items must not shift in between.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.wizardpanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignWizardPanel2;

/**
 * WizardPanel 创建新项的命令
 *
 */
public class WizardPanelNewItemCmd implements ICmd {

	private DesignWizardPanel2 wizardPanel = null;
	private int index = -1;
	private String title = "";
	
	public WizardPanelNewItemCmd(DesignWizardPanel2 wizardPanel, int index, String title) {
		super();
		this.wizardPanel = wizardPanel;
		this.index = index;
		this.title = title;
	}

	@Override
	public boolean doCmd() {
		wizardPanel.addComponent(index, title, null);
		return true;
	}

	@Override
	public void undoCmd() {
		wizardPanel.removeTabPaneItem(index);
	}
	
}
