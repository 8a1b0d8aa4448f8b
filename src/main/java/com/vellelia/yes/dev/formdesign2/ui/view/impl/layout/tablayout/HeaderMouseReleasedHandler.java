/*
 * Capture-phase filter that passes each release on the header to the header, which ends a tab drag
 * and may fire a reorder.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HeaderMouseReleasedHandler implements EventHandler<MouseEvent> {
    private impl_TabLayoutHeader header;

    HeaderMouseReleasedHandler(impl_TabLayoutHeader header) {
        this.header = header;
    }

    @Override
    public final void handle(MouseEvent t) {
        this.header.mouseReleased(t);
    }
}
