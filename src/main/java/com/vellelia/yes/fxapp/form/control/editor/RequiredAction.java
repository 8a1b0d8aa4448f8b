/*
 * Button handler that turns on the required style of the TestPane's editor through
 * setRequiredFlag(true) on each action.
 */
package com.vellelia.yes.fxapp.form.control.editor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class RequiredAction implements EventHandler<ActionEvent> {

	private TestPane pane;
	
	RequiredAction(TestPane pane) {
		this.pane = pane;
	}

	@Override
	public final void handle(ActionEvent arg) {
		this.pane.editor.setRequiredFlag(true);
	}
}
