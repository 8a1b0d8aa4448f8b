/*
 * Escape filter bound to one impl_GridColumnExpandFilterDialog, which is asked through
 * denyEscapeClose() on each Escape press whether the dialog may close.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Stops Escape from closing the dialog while denyEscapeClose() is true.
 */
final class GridColumnExpandFilterEscapeHandler implements EventHandler<KeyEvent> {

    GridColumnExpandFilterEscapeHandler(final impl_GridColumnExpandFilterDialog dialog) {
        this.dialog = dialog;
    }

    private impl_GridColumnExpandFilterDialog dialog = null;

    @Override
    public final void handle(final KeyEvent event) {
        final KeyEvent event_ = event;
        // Other keys are never consumed, so they keep their normal behaviour in the dialog.
        if (event_.getCode() == KeyCode.ESCAPE && this.dialog.denyEscapeClose()) {
            event_.consume();
        }
    }

}
