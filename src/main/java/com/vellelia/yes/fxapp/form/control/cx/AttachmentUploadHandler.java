/*
 * Forwards an action to the owning attachment's handleUpload, passing this entry and its fileID.
 * The event itself is not read.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class AttachmentUploadHandler implements EventHandler<ActionEvent> {
	private CxAttachment.Accessory accessory;

	AttachmentUploadHandler(CxAttachment.Accessory accessory) {
		this.accessory = accessory;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.accessory.attachment.handleUpload(accessory, accessory.fileID);
	}
}
