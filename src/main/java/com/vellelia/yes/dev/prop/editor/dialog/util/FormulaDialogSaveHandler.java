/*
 * Forwards each action event to the formula dialog's save method, ignoring the event object, so
 * what saving does is decided entirely by the dialog.
 */
package com.vellelia.yes.dev.prop.editor.dialog.util;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class FormulaDialogSaveHandler implements EventHandler<ActionEvent> {
	private FormulaDialog dialog; 

	FormulaDialogSaveHandler(FormulaDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(ActionEvent event) {
		dialog.save();
	}
}
