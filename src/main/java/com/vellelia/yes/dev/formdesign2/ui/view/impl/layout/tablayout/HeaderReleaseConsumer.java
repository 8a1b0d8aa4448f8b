/*
 * Consumes releases that bubble up to the header, stopping them there once the header's capture
 * filter has run.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HeaderReleaseConsumer implements EventHandler<MouseEvent> {
    private impl_TabLayoutHeader header;

    HeaderReleaseConsumer(impl_TabLayoutHeader header) {
        this.header = header;
    }

    @Override
    public final void handle(MouseEvent t) {
        t.consume();
    }
}
