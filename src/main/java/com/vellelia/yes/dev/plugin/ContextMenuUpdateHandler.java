/*
 * Runs on a window event of the tab context menu and enables or disables its second and third
 * items according to the container's current tab count.
 */
package com.vellelia.yes.dev.plugin;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.stage.WindowEvent;

final class ContextMenuUpdateHandler implements EventHandler<WindowEvent> {
    private ContextMenu menu;
    private PluginContainer container;

    ContextMenuUpdateHandler(PluginContainer container, ContextMenu menu) {
        this.container = container;
        this.menu = menu;
    }

    @Override
    public final void handle(WindowEvent event) {
		// 只有一个Tab时禁用第2、3个菜单项
		if (this.container.getTabs().size() == 1) {
			// Items are reached by position, so the menu must hold at least three items in that
			// order or this lookup throws.
			ContextMenuUpdateHandler.this.menu.getItems().get(1).setDisable(true);
			ContextMenuUpdateHandler.this.menu.getItems().get(2).setDisable(true);
		} else {
			// Zero tabs also lands here, so the items are enabled with no tabs as well as with two
			// or more.
			ContextMenuUpdateHandler.this.menu.getItems().get(1).setDisable(false);
			ContextMenuUpdateHandler.this.menu.getItems().get(2).setDisable(false);
		}
    }
}
