/*
 * Forwards mouse events to mouseDragged on the panel's current state, which is read again for each
 * event.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class FluidTableDragHandler implements EventHandler<MouseEvent> {
    
    private impl_FluidTableLayoutPanel2 layoutPanel;

    FluidTableDragHandler(impl_FluidTableLayoutPanel2 panel) {
        super();
        this.layoutPanel = panel;
    }

    @Override
    public final void handle(MouseEvent e) {
        layoutPanel.currentState.mouseDragged(e, null);
        // Consuming the event stops parent nodes from handling the same drag.
        e.consume();
    }
}
