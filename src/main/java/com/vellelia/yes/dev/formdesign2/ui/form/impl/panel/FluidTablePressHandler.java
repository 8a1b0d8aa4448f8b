/*
 * Focuses the panel, then forwards the press to mousePressed on its current state.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class FluidTablePressHandler implements EventHandler<MouseEvent> {
    
    private impl_FluidTableLayoutPanel2 layoutPanel;

    FluidTablePressHandler(impl_FluidTableLayoutPanel2 panel) {
        super();
        this.layoutPanel = panel;
    }

    @Override
    public final void handle(MouseEvent e) {
        // Focusing first lets the panel receive later key events, since JavaFX delivers key events
        // to the focused node.
        layoutPanel.requestFocus();
        layoutPanel.currentState.mousePressed(e, null);
        e.consume();
    }
}
