/*
 * Forwards mouse events to mousePressed on the panel's current state, which is read again for each
 * event.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ColumnLayoutPressHandler implements EventHandler<MouseEvent> {
    
    private impl_ColumnLayoutPanel2 layoutPanel;

    ColumnLayoutPressHandler(impl_ColumnLayoutPanel2 panel) {
        super();
        this.layoutPanel = panel;
    }

    @Override
    public final void handle(MouseEvent e) {
        layoutPanel.currentState.mousePressed(e, null);
        // Consuming the event stops parent nodes from handling the same press.
        e.consume();
    }
}
