/*
 * Converts each mouse-move position to whole pixels and passes it to the header's handleCursor,
 * which only updates the cursor and leaves the current state unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class RowHeaderMouseMovedHandler implements EventHandler<MouseEvent> {
    private DesignGridRowHeader2 header;

    RowHeaderMouseMovedHandler(DesignGridRowHeader2 header) {
        this.header = header;
    }

    public final void handle(MouseEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        this.header.handleCursor(x, y);
    }
}
