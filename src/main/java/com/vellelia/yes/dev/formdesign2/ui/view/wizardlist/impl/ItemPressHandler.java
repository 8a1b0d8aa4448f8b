/*
 * Consumes presses on an item so they stop there; the header's event filters still see them first.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ItemPressHandler implements EventHandler<MouseEvent> {
    private impl_WizardListItem item = null;

    ItemPressHandler(impl_WizardListItem item) {
        super();
        this.item = item;
    }

    @Override
    public final void handle(MouseEvent evt) {
        evt.consume();
    }
}
