/*
 * Key handler bound to one impl_EmbedVarsDialog that asks the dialog, on every Escape press,
 * whether closing is denied.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Blocks Escape from closing the dialog only while denyEscapeClose() returns true.
 */
final class EmbedVarsEscapeHandler implements EventHandler<KeyEvent> {

    EmbedVarsEscapeHandler(final impl_EmbedVarsDialog dialog) {
        this.dialog = dialog;
    }

    private impl_EmbedVarsDialog dialog;

    @Override
    public final void handle(final KeyEvent event) {
        final KeyEvent event_ = event;
        // The key code is tested first, so denyEscapeClose() is called only for Escape presses.
        if (event_.getCode() == KeyCode.ESCAPE && this.dialog.denyEscapeClose()) {
            event_.consume();
        }
    }
}
