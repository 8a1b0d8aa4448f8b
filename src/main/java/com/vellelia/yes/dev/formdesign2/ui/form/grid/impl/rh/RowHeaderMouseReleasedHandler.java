/*
 * Forwards each mouse release in the row header to the current state with a null context, which is
 * how rhResizeState ends a resize.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RowHeaderMouseReleasedHandler implements EventHandler<MouseEvent> {
    private DesignGridRowHeader2 header;

    RowHeaderMouseReleasedHandler(DesignGridRowHeader2 header) {
        this.header = header;
    }

    public final void handle(MouseEvent event) {
        this.header.currentState.mouseReleased(event, null);
    }
}
