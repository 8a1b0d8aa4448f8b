/*
 * Consumes releases on a tab so they stop at it. The header's capture filter has already handled
 * them.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ItemReleaseConsumer implements EventHandler<MouseEvent> {
    private impl_TabLayoutItem item;

    ItemReleaseConsumer(impl_TabLayoutItem item) {
        this.item = item;
    }

    @Override
    public final void handle(MouseEvent t) {
        t.consume();
    }
}
