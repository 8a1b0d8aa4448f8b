package com.vellelia.yes.fxapp.form.control.cx;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The attachment control's own upload button: uploads a new attachment (no row, no file ID yet).
 */
final class UploadHandler implements EventHandler<ActionEvent> {

	private final CxAttachment attachment;

	UploadHandler(CxAttachment attachment) {
		this.attachment = attachment;
	}

	@Override
	public final void handle(ActionEvent event) {
		// Each press starts a new upload. Nothing from an earlier upload is passed on.
		this.attachment.handleUpload(null, -1);
	}
}
