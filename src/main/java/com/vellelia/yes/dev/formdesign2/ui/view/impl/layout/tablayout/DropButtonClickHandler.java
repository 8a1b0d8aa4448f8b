package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Opens the overflow tab menu on a click of the drop arrow.
 */
final class DropButtonClickHandler implements EventHandler<MouseEvent> {
    private impl_TabLayoutHeader header;

    DropButtonClickHandler(impl_TabLayoutHeader header) {
        this.header = header;
    }

    @Override
    public final void handle(MouseEvent t) {
        // The menu is anchored to the drop button at the click's screen coordinates.
        this.header.menu.show(this.header.dropBtn, t.getScreenX(), t.getScreenY());
    }
}
