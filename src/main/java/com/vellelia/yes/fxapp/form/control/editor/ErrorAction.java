/*
 * Button handler that puts the TestPane's editor into the error style by calling
 * setErrorFlag(true) on each action.
 */
package com.vellelia.yes.fxapp.form.control.editor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ErrorAction implements EventHandler<ActionEvent> {

	private TestPane pane;
	
	ErrorAction(TestPane pane) {
		this.pane = pane;
	}

	@Override
	public final void handle(ActionEvent arg) {
		this.pane.editor.setErrorFlag(true);
	}
}
