/*
 * Forwards each click to MainToolPane.DBSourceSet, which builds a DBSourceDialog for the pane and
 * shows it.
 */
package com.vellelia.yes.dev;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class DBSourceHandler implements EventHandler<ActionEvent> { 
	
	private MainToolPane pane;
	
	DBSourceHandler(MainToolPane pane) {
		this.pane = pane;
	}

	@Override
	public final void handle(ActionEvent event) {
		pane.DBSourceSet();
	}
	
}
