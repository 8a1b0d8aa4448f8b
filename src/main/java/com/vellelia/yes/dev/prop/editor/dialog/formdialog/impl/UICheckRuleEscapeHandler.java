/*
 * Consumes an Escape key event when the check rule dialog's denyEscapeClose returns true, so the
 * event stops here; any other key, or Escape when it returns false, is left to pass on.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class UICheckRuleEscapeHandler implements EventHandler<KeyEvent> {

    private impl_UICheckRuleCollectionDialog dialog;

    UICheckRuleEscapeHandler(final impl_UICheckRuleCollectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(final KeyEvent event) {
        if (event.getCode() == KeyCode.ESCAPE && this.dialog.denyEscapeClose()) {
            event.consume();
        }
    }
}
