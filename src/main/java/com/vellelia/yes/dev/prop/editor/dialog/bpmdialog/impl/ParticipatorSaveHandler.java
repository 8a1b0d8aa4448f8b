/*
 * Button action handler that calls save on the participator dialog passed to its constructor each
 * time the action fires.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ParticipatorSaveHandler implements EventHandler<ActionEvent> {
	private impl_AssistanceNodeParticipatorDialog dialog;

	ParticipatorSaveHandler(impl_AssistanceNodeParticipatorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.dialog.save();
	}
}
