/*
 * Cancel-button action for the remove-confirmation dialog: clears the command's isConfirmRemove
 * flag, so its doCmd returns false and removes nothing.
 */
package com.vellelia.yes.dev.formdesign2.cmd.wizardlist;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ConfirmRemoveHandler implements EventHandler<ActionEvent> {
    private RemoveWizardListItemCmd cmd;

    ConfirmRemoveHandler(RemoveWizardListItemCmd cmd2) {
        this.cmd = cmd2;
    }

    @Override
    public final void handle(ActionEvent event) {
        this.cmd.isConfirmRemove = false;
    }
}
