/*
 * Closes one given tab from a menu action once the container's closeVerification approves it.
 */
package com.vellelia.yes.dev.plugin;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tab;

/**
 * Tab关闭Handler
 */
final class TabCloseHandler implements EventHandler<ActionEvent> {
    private Tab tab;
    private PluginContainer container;

    TabCloseHandler(PluginContainer container, Tab tab) {
        this.container = container;
        this.tab = tab;
    }

    @Override
    public final void handle(ActionEvent event) {
		// The second argument is whether the tab title ends with an asterisk; when verification
		// returns false, the tab is left in the list.
		if (TabCloseHandler.this.container.closeVerification(TabCloseHandler.this.tab, TabCloseHandler.this.tab.getText().endsWith("*"))) {
			TabCloseHandler.this.container.getTabs().remove(TabCloseHandler.this.tab);
		}
    }
}
