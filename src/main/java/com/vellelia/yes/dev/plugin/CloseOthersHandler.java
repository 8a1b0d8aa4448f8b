/*
 * Handles the close-others action by copying every tab except the one given at construction into a
 * new observable list, then passing that list to the container's closable method.
 */
package com.vellelia.yes.dev.plugin;

import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tab;

/**
 * 关闭其他Tab
 */
final class CloseOthersHandler implements EventHandler<ActionEvent> {
    private Tab tab;
    private PluginContainer container;

    CloseOthersHandler(PluginContainer container, Tab tab) {
        this.container = container;
        this.tab = tab;
    }

    @Override
    public final void handle(ActionEvent event) {
        ObservableList<Tab> tabs = this.container.getTabs();
        ObservableList<Tab> others = FXCollections.observableArrayList();
        Tab tab;

        for (Iterator<Tab> iterator = tabs.iterator(); iterator.hasNext();) {
			tab = iterator.next();
			// Tabs are compared by identity, so only the exact tab object held in the field stays
			// out of the list; with a single tab the list passed on is empty.
			if (tab != CloseOthersHandler.this.tab) {
				others.add(tab);
			}
		}
        this.container.closable(others);
    }
}
