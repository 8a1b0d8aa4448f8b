/*
 * Action handler that forwards a button press to the server dialog's save method and does nothing
 * with the event itself.
 */
package com.vellelia.yes.dev.upload;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class UploadServerSaveHandler implements EventHandler<ActionEvent> {
	
	private UploadServerDialog dialog;
	
	UploadServerSaveHandler(UploadServerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		dialog.save();
	}
}
