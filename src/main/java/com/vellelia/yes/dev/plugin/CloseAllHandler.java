/*
 * Handles the close-all action by handing the container's whole tab list to its closable method,
 * which decides what actually closes and how.
 */
package com.vellelia.yes.dev.plugin;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tab;

/**
 * 关闭全部Tab
 */
final class CloseAllHandler implements EventHandler<ActionEvent> {
    private PluginContainer container;

    CloseAllHandler(PluginContainer container) {
        this.container = container;
    }

    @Override
    public final void handle(ActionEvent event) {
        ObservableList<Tab> tabs = this.container.getTabs();
        this.container.closable(tabs);
    }
}
