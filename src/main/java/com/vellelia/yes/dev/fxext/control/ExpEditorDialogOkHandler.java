/*
 * Marks its ExpEditorDialog as confirmed by setting isOK to true when the OK button fires.
 */
package com.vellelia.yes.dev.fxext.control;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ExpEditorDialogOkHandler implements EventHandler<ActionEvent> {
	private ExpEditorDialog dialog = null;
	
	ExpEditorDialogOkHandler(ExpEditorDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		this.dialog.isOK = true;
	}

}
