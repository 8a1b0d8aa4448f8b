/*
 * Consumes an Escape key event when the dialog's denyEscapeClose returns true; every other key,
 * and Escape otherwise, passes through untouched.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Stops Escape from closing the participator dialog whenever the dialog reports denyEscapeClose.
 */
final class ParticipatorEscapeKeyHandler implements EventHandler<KeyEvent> {

	private ParticipatorCollectionDialog dialog;

	ParticipatorEscapeKeyHandler(ParticipatorCollectionDialog d) {
		this.dialog = d;
	}

	@Override
	public void handle(KeyEvent event) {
		KeyEvent ke = event;

		if (ke.getCode() == KeyCode.ESCAPE) {
			// The dialog is asked on each Escape press, so the answer follows its current state.
			if (dialog.denyEscapeClose()) {
				ke.consume();
			}
		}
	}

}
