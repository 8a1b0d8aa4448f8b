/*
 * Consumes presses on a tab so they stop at it. The header's capture filter has already recorded
 * them.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ItemPressConsumer implements EventHandler<MouseEvent> {
    private impl_TabLayoutItem item;

    ItemPressConsumer(impl_TabLayoutItem item) {
        this.item = item;
    }

    @Override
    public final void handle(MouseEvent t) {
        t.consume();
    }
}
