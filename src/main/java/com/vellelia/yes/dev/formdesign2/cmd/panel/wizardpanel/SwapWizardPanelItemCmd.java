/*
 * Swaps two items of a design wizard panel. undoCmd calls swapItem with the two indices reversed,
 * which restores the order when swapItem simply exchanges the two positions, and doCmd always
 * reports success.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.wizardpanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignWizardPanel2;

/**
 * 交换 WizardPanel 项的顺序命令
 *
 */
public class SwapWizardPanelItemCmd implements ICmd {

    private DesignWizardPanel2 wizardPanel = null;
    private int sourceIndex = -1;
    private int targetIndex = -1;

    public SwapWizardPanelItemCmd(DesignWizardPanel2 wizardPanel, int sourceIndex, int targetIndex) {
        super();
        this.wizardPanel = wizardPanel;
        this.sourceIndex = sourceIndex;
        this.targetIndex = targetIndex;
    }

    @Override
    public boolean doCmd() {
        wizardPanel.swapItem(sourceIndex, targetIndex);
        return true;
    }

    @Override
    public void undoCmd() {
        wizardPanel.swapItem(targetIndex, sourceIndex);
    }

}
