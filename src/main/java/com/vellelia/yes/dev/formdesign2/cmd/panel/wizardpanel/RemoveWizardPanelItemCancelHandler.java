/*
 * Handles the Cancel button of the removal dialog: it sets the package-visible isConfirmRemove
 * flag of the owning RemoveWizardPanelItemCmd to false, so doCmd skips the removal.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.wizardpanel;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class RemoveWizardPanelItemCancelHandler implements EventHandler<ActionEvent> {

    private RemoveWizardPanelItemCmd cmd;

    RemoveWizardPanelItemCancelHandler(RemoveWizardPanelItemCmd cmd) {
        this.cmd = cmd;
    }

    @Override
    public final void handle(ActionEvent event) {
        cmd.isConfirmRemove = false;
    }

}
