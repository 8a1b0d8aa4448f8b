/*
 * Handles a click on a header item by selecting that item's position in the wizard list and its
 * component.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ItemClickHandler implements EventHandler<MouseEvent> {
    private impl_WizardListItem item = null;

    ItemClickHandler(impl_WizardListItem item) {
        super();
        this.item = item;
    }

    @Override
    public final void handle(MouseEvent evt) {
        // The index is the position the header assigned during its last layout, so it matches the
        // item's current place in the strip.
        item.wizardList.setSelectedIndex(item.index);

        this.item.wizardList.selectComponentAt(this.item.index);

        // Consumed so the click does not also reach the header's own handlers.
        evt.consume();
    }
}
