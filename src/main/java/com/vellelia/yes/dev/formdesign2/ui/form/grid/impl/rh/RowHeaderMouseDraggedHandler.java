/*
 * Forwards every drag event inside the row header to the current state, with a null context.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RowHeaderMouseDraggedHandler implements EventHandler<MouseEvent> {
    private DesignGridRowHeader2 header;

    RowHeaderMouseDraggedHandler(DesignGridRowHeader2 header) {
        this.header = header;
    }

    public final void handle(MouseEvent event) {
        this.header.currentState.mouseDragged(event, null);
    }
}
