/*
 * Keeps the parameter dialog open when its close request follows a click on the insert-row or
 * delete-row button.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;

final class CloseRequestHandler implements EventHandler<DialogEvent> {

	private ParameterDialog dialog;
	private ButtonType insertButtonType;
	private ButtonType deleteButtonType;
	
	CloseRequestHandler(ParameterDialog dialog, ButtonType insertButtonType, ButtonType deleteButtonType) {
		this.dialog = dialog;
		this.insertButtonType = insertButtonType;
		this.deleteButtonType = deleteButtonType;
	}
	
	@Override
	public final void handle(DialogEvent evt) {
		// The comparison is by identity: the dialog's result holds the very ButtonType instance
		// that was clicked, and these are the same instances the dialog created.
		if (this.dialog.getResult() == insertButtonType || this.dialog.getResult() == deleteButtonType) {
			evt.consume();
		}
	}

}
