/*
 * Stops a click on an item's close region so it does not bubble up to the item's own click
 * handler.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Only consumes the event, so clicking the close region never selects the item.
 */
final class CloseClickHandler implements EventHandler<MouseEvent> {
    private impl_WizardListItem item = null;

    CloseClickHandler(impl_WizardListItem item) {
        super();
        this.item = item;
    }

    @Override
    public final void handle(MouseEvent evt) {
        evt.consume();
    }
}
