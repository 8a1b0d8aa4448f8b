/*
 * Resets the panel's mouse state when the Escape key is pressed.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

final class ColumnLayoutEscapeHandler implements EventHandler<KeyEvent> {
    
    private impl_ColumnLayoutPanel2 layoutPanel;

    ColumnLayoutEscapeHandler(impl_ColumnLayoutPanel2 panel) {
        super();
        this.layoutPanel = panel;
    }

    @Override
    public final void handle(KeyEvent e) {
        // Other keys are ignored and left unconsumed for other handlers.
        if (e.getCode() == KeyCode.ESCAPE) {
            layoutPanel.resetMouseState();
        }
    }
}
