/*
 * Forwards a toolbox button's action event to the button's listener, passing whatever item the
 * button holds at click time rather than when this handler was built.
 */
package com.vellelia.yes.dev.formdesign2.toolbox;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ToolboxButtonActionHandler implements EventHandler<ActionEvent> {
	private ToolboxButton button;

	ToolboxButtonActionHandler(ToolboxButton button) {
		this.button = button;
	}

	@Override
	public final void handle(ActionEvent event) {
		button.listener.fireAction(button.item);
	}
}
