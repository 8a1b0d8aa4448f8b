/*
 * Consumes an Escape key press in the dict view columns dialog whenever denyEscapeClose returns
 * true, so the dialog does not close; any other key, and Escape while closing is allowed, passes
 * on untouched.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class DictViewColumnsEscapeHandler implements EventHandler<KeyEvent> {

    DictViewColumnsEscapeHandler(final impl_DictViewColumnsDialog dialog) {
        this.dialog = dialog;
    }

    private impl_DictViewColumnsDialog dialog;

    @Override
    public final void handle(final KeyEvent event) {
        final KeyEvent event_ = event;
        if (event_.getCode() == KeyCode.ESCAPE && this.dialog.denyEscapeClose()) {
            event_.consume();
        }
    }
}
