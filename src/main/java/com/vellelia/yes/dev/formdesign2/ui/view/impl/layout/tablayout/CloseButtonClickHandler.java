/*
 * Asks the tab to close, then consumes the click so it never bubbles up to the tab's
 * select-on-click handler.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CloseButtonClickHandler implements EventHandler<MouseEvent> {
    private impl_TabLayoutItem item;

    CloseButtonClickHandler(impl_TabLayoutItem item) {
        this.item = item;
    }

    @Override
    public final void handle(MouseEvent t) {
        this.item.closeItem();
        t.consume();
    }
}
