/*
 * Handles the Cancel button of the removal dialog: it clears the package-visible isConfirmRemove
 * flag of the owning RemoveTabPanelItemCmd, so doCmd skips the removal.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.TabPanel;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class RemoveTabPanelItemCancelHandler implements EventHandler<ActionEvent> {

    private RemoveTabPanelItemCmd cmd;

    RemoveTabPanelItemCancelHandler(RemoveTabPanelItemCmd cmd) {
        this.cmd = cmd;
    }

    @Override
    public final void handle(ActionEvent event) {
        cmd.isConfirmRemove = false;
    }

}
