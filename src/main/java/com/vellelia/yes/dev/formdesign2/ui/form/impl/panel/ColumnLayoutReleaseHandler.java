/*
 * Forwards mouse events to mouseReleased on the panel's current state, which is read again for
 * each event.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ColumnLayoutReleaseHandler implements EventHandler<MouseEvent> {
    
    private impl_ColumnLayoutPanel2 layoutPanel;

    ColumnLayoutReleaseHandler(impl_ColumnLayoutPanel2 panel) {
        super();
        this.layoutPanel = panel;
    }

    @Override
    public final void handle(MouseEvent e) {
        layoutPanel.currentState.mouseReleased(e, null);
        // Consuming the event stops parent nodes from handling the same release.
        e.consume();
    }
}
