/*
 * Forwards each click to MainToolPane.undo, which acts on the active editor and does nothing when
 * none is active.
 */
package com.vellelia.yes.dev;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class UndoHandler implements EventHandler<ActionEvent> {
	
	private MainToolPane pane;
	
	UndoHandler(MainToolPane pane) {
		this.pane = pane;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		this.pane.undo();
	}
	
}
