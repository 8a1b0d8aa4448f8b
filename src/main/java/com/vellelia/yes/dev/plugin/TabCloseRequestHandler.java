/*
 * Checks a tab close request through the container's closeVerification, using the currently
 * selected tab rather than the event's source.
 */
package com.vellelia.yes.dev.plugin;

import com.vellelia.yes.dev.formdesign2.ui.form.dragdrop.DragDropSource;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tab;

/**
 * 功能说明:Tab关闭请求Handler
 */
final class TabCloseRequestHandler implements EventHandler<Event> {
    private PluginContainer container;

    TabCloseRequestHandler(PluginContainer container) {
        this.container = container;
    }

    @Override
    public final void handle(Event event) {
        Tab currentTab = this.container.getSelectionModel().getSelectedItem();
        // Requires a selected tab with content, and focus moves to that content before
        // verification runs.
        currentTab.getContent().requestFocus();
        if (this.container.closeVerification(currentTab, currentTab.getText().endsWith("*"))) {
			DragDropSource.release();
		} else {
			// Consuming a tab close request event keeps the tab open in JavaFX; on approval the
			// drag-and-drop source is released instead and the close goes ahead.
			event.consume();
		}
    }
}
