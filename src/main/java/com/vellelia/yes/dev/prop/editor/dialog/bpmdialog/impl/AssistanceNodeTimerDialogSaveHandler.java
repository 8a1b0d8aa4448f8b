/*
 * JavaFX action handler that passes each ActionEvent it receives on to save() of the
 * impl_AssistanceNodeTimerDialog it was built with, without reading the event.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AssistanceNodeTimerDialogSaveHandler implements EventHandler<ActionEvent> {
	private impl_AssistanceNodeTimerDialog dialog = null;
	
	AssistanceNodeTimerDialogSaveHandler(impl_AssistanceNodeTimerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		this.dialog.save();
	}
}
