/*
 * Lets the size dialog's confirm logic be registered as an action handler; the event object is
 * ignored and only triggers the call.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * Forwards the confirm action to the size dialog.
 */
final class SizeDialogConfirmHandler implements EventHandler<ActionEvent>{
	private SizeDialog dialog;
	
	SizeDialogConfirmHandler(SizeDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public final void handle(ActionEvent actionEvent) {
		this.dialog.confirmEventHandler();
	}

}
