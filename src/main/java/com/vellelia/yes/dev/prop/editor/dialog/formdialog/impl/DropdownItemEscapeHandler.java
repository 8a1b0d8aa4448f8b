/*
 * Key handler tied to one impl_DropdownItemDialog; each key event is checked, and only an Escape
 * press that the dialog refuses is consumed.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Consumes Escape only while the dialog refuses to be closed by it.
 */
final class DropdownItemEscapeHandler implements EventHandler<KeyEvent> {

    DropdownItemEscapeHandler(final impl_DropdownItemDialog dialog) {
        this.dialog = dialog;
    }

    private impl_DropdownItemDialog dialog;

    @Override
    public final void handle(final KeyEvent event) {
        final KeyEvent event_ = event;
        // Both tests must hold, so any other key, or Escape while closing is allowed, passes on
        // untouched.
        if (event_.getCode() == KeyCode.ESCAPE && this.dialog.denyEscapeClose()) {
            event_.consume();
        }
    }
}
