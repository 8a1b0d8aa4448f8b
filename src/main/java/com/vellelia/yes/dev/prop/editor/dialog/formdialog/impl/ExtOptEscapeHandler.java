/*
 * Consumes an Escape key press in the extra-options dialog whenever denyEscapeClose returns true,
 * so the dialog does not close; any other key passes through.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class ExtOptEscapeHandler implements EventHandler<KeyEvent> {

    ExtOptEscapeHandler(final impl_ExtOptDialog dialog) {
        this.dialog = dialog;
    }

    private impl_ExtOptDialog dialog;

    @Override
    public final void handle(final KeyEvent event) {
        final KeyEvent event_ = event;
        if (event_.getCode() == KeyCode.ESCAPE && this.dialog.denyEscapeClose()) {
            event_.consume();
        }
    }


}
