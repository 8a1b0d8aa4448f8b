/*
 * Capture-phase filter that passes every press on the header to the header, even over tabs that
 * consume it later, so the drag source is recorded.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HeaderMousePressedHandler implements EventHandler<MouseEvent> {
    private impl_TabLayoutHeader header;

    HeaderMousePressedHandler(impl_TabLayoutHeader header) {
        this.header = header;
    }

    @Override
    public final void handle(MouseEvent t) {
        this.header.mousePressed(t);
    }
}
