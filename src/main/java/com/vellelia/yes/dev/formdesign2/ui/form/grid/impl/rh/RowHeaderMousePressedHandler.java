/*
 * On each press, gives the row header keyboard focus first, then forwards the press to the current
 * state with a null context.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RowHeaderMousePressedHandler implements EventHandler<MouseEvent> {
    private DesignGridRowHeader2 header;

    RowHeaderMousePressedHandler(DesignGridRowHeader2 header) {
        this.header = header;
    }

    public final void handle(MouseEvent event) {
        this.header.requestFocus();
        this.header.currentState.mousePressed(event, null);
    }
}
