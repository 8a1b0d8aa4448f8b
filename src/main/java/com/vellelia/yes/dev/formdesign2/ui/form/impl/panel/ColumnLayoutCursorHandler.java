/*
 * Forwards every mouse event it receives to the panel's handleCursor.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ColumnLayoutCursorHandler implements EventHandler<MouseEvent> {
    
    private impl_ColumnLayoutPanel2 layoutPanel;

    ColumnLayoutCursorHandler(impl_ColumnLayoutPanel2 panel) {
        super();
        this.layoutPanel = panel;
    }

    /**
     * Leaves the event unconsumed, so it keeps propagating to other handlers.
     */
    @Override
    public final void handle(MouseEvent e) {
        layoutPanel.handleCursor(e);
    }
}
