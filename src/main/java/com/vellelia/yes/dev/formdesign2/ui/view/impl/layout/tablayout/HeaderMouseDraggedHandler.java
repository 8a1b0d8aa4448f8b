/*
 * Capture-phase filter that passes every drag event over the header, including drags over tabs, to
 * the header's drop-target highlighting.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HeaderMouseDraggedHandler implements EventHandler<MouseEvent> {
    private impl_TabLayoutHeader header;

    HeaderMouseDraggedHandler(impl_TabLayoutHeader header) {
        this.header = header;
    }

    @Override
    public final void handle(MouseEvent t) {
        this.header.mouseDragged(t);

    }
}
