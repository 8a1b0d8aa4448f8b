/*
 * Forwards each click to MainToolPane.UploadServerSet, which builds an UploadSettingDialog for the
 * pane and shows it.
 */
package com.vellelia.yes.dev;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class UploadSettingHandler implements EventHandler<ActionEvent> { 
	
	private MainToolPane pane;
	
	UploadSettingHandler(MainToolPane pane) {
		this.pane = pane;
	}

	@Override
	public final void handle(ActionEvent event) {
		pane.UploadServerSet();
	}
	
}
