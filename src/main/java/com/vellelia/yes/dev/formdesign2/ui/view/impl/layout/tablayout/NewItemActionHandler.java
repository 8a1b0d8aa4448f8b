/*
 * Action handler for the header's plus button. It passes the action to the header, which fires a
 * new-tab event only when its edit condition passes.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NewItemActionHandler implements EventHandler<ActionEvent> {
    private impl_TabLayoutHeader header;

    NewItemActionHandler(impl_TabLayoutHeader header) {
        this.header = header;
    }

    @Override
    public final void handle(ActionEvent event) {
        this.header.newItem();
    }
}
