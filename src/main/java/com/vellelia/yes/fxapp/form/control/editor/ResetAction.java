/*
 * Button handler that returns the TestPane's editor to normal by clearing both its error flag and
 * its required flag.
 */
package com.vellelia.yes.fxapp.form.control.editor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ResetAction implements EventHandler<ActionEvent> {

	private TestPane pane;
	
	ResetAction(TestPane pane) {
		this.pane = pane;
	}

	@Override
	public final void handle(ActionEvent arg) {
		this.pane.editor.setErrorFlag(false);
		this.pane.editor.setRequiredFlag(false);
	}
}
