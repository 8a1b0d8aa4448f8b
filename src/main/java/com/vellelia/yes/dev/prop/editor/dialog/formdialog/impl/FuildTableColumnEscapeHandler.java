/*
 * Escape filter for one impl_FuildTableColumnDialog that asks the dialog through denyEscapeClose()
 * on every press instead of caching the answer.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Consumes Escape when the dialog refuses to close, which keeps the dialog open.
 */
final class FuildTableColumnEscapeHandler implements EventHandler<KeyEvent> {

    FuildTableColumnEscapeHandler(final impl_FuildTableColumnDialog dialog) {
        this.dialog = dialog;
    }

    private impl_FuildTableColumnDialog dialog;

    @Override
    public final void handle(final KeyEvent event) {
        final KeyEvent event_ = event;
        // Consuming stops further dispatch of this Escape press, so it does not close the dialog.
        if(event_.getCode() == KeyCode.ESCAPE && this.dialog.denyEscapeClose()) {
            event_.consume();
        }
    }
}
