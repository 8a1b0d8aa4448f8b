/*
 * Bubble-phase handler on the header that consumes drag events reaching it. The header's capture
 * filter has already processed them by then.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HeaderDragConsumer implements EventHandler<MouseEvent> {
    private impl_TabLayoutHeader header;

    HeaderDragConsumer(impl_TabLayoutHeader header) {
        this.header = header;
    }

    @Override
    public final void handle(MouseEvent t) {
        t.consume();
    }
}
