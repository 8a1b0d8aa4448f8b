/*
 * Saves an attachment entry to a local file when its action fires. It opens a save dialog for the
 * attachment's form, pre-filled with the entry's file name. If a file is chosen, it asks the
 * attachment's proxy to download the entry's path to that file's absolute path, passing the table
 * key and provider.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;

final class AttachmentDownloadHandler implements EventHandler<ActionEvent> {
	private CxAttachment.Accessory accessory;

	AttachmentDownloadHandler(CxAttachment.Accessory accessory) {
		this.accessory = accessory;
	}

	@Override
	public final void handle(ActionEvent event) {
		try {
			IFileChooser filechooe = FileChooserFactory.getInstance().create(this.accessory.attachment.form);
			filechooe.setInitialFileName(this.accessory.fileName.get());
			File destFile = filechooe.showSaveDialog();
			// A cancelled dialog returns null, and in that case nothing is downloaded.
			if (destFile != null) {
				this.accessory.attachment.proxy.downloadAttachment(this.accessory.attachment.form, this.accessory.attachment.tableKey, this.accessory.path.get(), destFile.getAbsolutePath(),this.accessory.attachment.provider);
			}
		} catch (Throwable e) {
			// Any failure, including in the dialog, is printed to standard error and does not
			// reach the event dispatcher.
			e.printStackTrace();
		}
	}
}
