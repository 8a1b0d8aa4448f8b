/*
 * Forwards each click to MainToolPane.save, which saves the active editor, if any, and shows
 * failures in a dialog.
 */
package com.vellelia.yes.dev;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class SaveHandler implements EventHandler<ActionEvent> {
	
	private MainToolPane pane;

	SaveHandler(MainToolPane pane) {
		this.pane = pane;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.pane.save();
	}
	
}
