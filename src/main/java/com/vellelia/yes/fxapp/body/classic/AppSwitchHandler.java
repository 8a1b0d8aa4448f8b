/*
 * Switches the menu pane to another app when a check menu item fires, using the item's user data
 * as the key.
 */
package com.vellelia.yes.fxapp.body.classic;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.CheckMenuItem;

final class AppSwitchHandler implements EventHandler<ActionEvent> {
	private ClassicMenuPane menuPane;
	AppSwitchHandler(ClassicMenuPane menuPane) {
		this.menuPane = menuPane;
	}
	public final void handle(ActionEvent event) {
		// The event source must be a CheckMenuItem whose user data is a String, otherwise these
		// casts throw ClassCastException.
		CheckMenuItem item = (CheckMenuItem)event.getSource();
		String tabKey = (String)item.getUserData();
		this.menuPane.switchApp(tabKey);
	}
}
