/*
 * A click on a tab sets its current index as both the layout's selected index and selected
 * component. The click is then consumed so no ancestor sees it.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ItemClickHandler implements EventHandler<MouseEvent> {
    private impl_TabLayoutItem item;

    ItemClickHandler(impl_TabLayoutItem item) {
        this.item = item;
    }

    @Override
    public final void handle(MouseEvent t) {
        this.item.tabPane.setSelectedIndex(this.item.index);
        this.item.tabPane.selectComponentAt(this.item.index);
        t.consume();
    }
}
