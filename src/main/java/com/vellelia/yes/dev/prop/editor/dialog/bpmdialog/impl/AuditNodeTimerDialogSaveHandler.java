/*
 * JavaFX action handler that calls save() on the impl_AuditNodeTimerDialog passed to its
 * constructor each time an ActionEvent fires.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AuditNodeTimerDialogSaveHandler implements EventHandler<ActionEvent> {
	private impl_AuditNodeTimerDialog dialog = null;
	
	AuditNodeTimerDialogSaveHandler(impl_AuditNodeTimerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		this.dialog.save();
	}
}
