/*
 * Bubble-phase handler that consumes presses reaching the header so they go no further up. The
 * capture filter has already handled them.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HeaderPressConsumer implements EventHandler<MouseEvent> {
    private impl_TabLayoutHeader header;

    HeaderPressConsumer(impl_TabLayoutHeader header) {
        this.header = header;
    }

    @Override
    public final void handle(MouseEvent t) {
        t.consume();
    }
}
