/*
 * Forwards each action event to the formula dialog's eventHandler method, ignoring the event
 * object, so all handling is decided by the dialog.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ButtonFormulaHandler implements EventHandler<ActionEvent> {
	private ButtonFormulaDialog dialog;
	
	ButtonFormulaHandler(ButtonFormulaDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(ActionEvent event) {
		dialog.eventHandler();
	}
}
