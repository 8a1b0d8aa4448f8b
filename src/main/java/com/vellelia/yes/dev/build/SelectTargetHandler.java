/*
 * Button handler that forwards each action event to the dialog's directory chooser.
 */
package com.vellelia.yes.dev.build;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class SelectTargetHandler implements EventHandler<ActionEvent> {
    private EncryptAppDialog dialog;

    SelectTargetHandler(EncryptAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(ActionEvent event) {
        this.dialog.selectTarget();
    }

}
