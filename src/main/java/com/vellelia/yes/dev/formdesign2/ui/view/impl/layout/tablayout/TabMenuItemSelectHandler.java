/*
 * Handles a pick from the tab-list menu. It reads the tab index that the menu build stored as the
 * item's user data, then selects that tab on the layout the same way a tab click does.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;

final class TabMenuItemSelectHandler implements EventHandler<ActionEvent> {
    private impl_TabLayoutHeader header;

    TabMenuItemSelectHandler(impl_TabLayoutHeader header) {
        this.header = header;
    }

    @Override
    public final void handle(ActionEvent e) {
        Integer index = (Integer) ((MenuItem) e.getSource()).getUserData();
        this.header.tabPane.setSelectedIndex(index);
        this.header.tabPane.selectComponentAt(index);
    }
}
