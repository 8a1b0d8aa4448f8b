/*
 * Passes the chosen menu entry's toolbox item to that entry's listener whenever the entry fires
 * its action event.
 */
package com.vellelia.yes.dev.formdesign2.toolbox;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ToolboxMenuItemActionHandler implements EventHandler<ActionEvent> {
	private ToolboxMenuItem menuItem;

	ToolboxMenuItemActionHandler(ToolboxMenuItem menuItem) {
		this.menuItem = menuItem;
	}

	@Override
	public final void handle(ActionEvent event) {
		menuItem.listener.fireAction(menuItem.item);
	}
}
