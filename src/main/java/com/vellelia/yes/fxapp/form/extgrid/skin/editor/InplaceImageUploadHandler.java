/*
 * Handles the upload action of an in-place image cell. The user picks a jpg, png, jpeg, bmp or gif
 * file, and a cancelled chooser does nothing. A file over the size limit brings up a message
 * dialog. With imageCut on, an ImageCutDialog opens and ImageCutCallback later stores its path.
 * Otherwise the picture handler uploads the file and the returned path is set through the value
 * listener.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.IPictureHandler;
import com.vellelia.yes.fxapp.form.control.ImageCutDialog;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.i18n.StringTable;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.dialog.IDialog;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InplaceImageUploadHandler implements EventHandler<ActionEvent> {
	private VE ve;
	private IPictureHandler handler;
	/**
	 * Package-visible so that ImageCutCallback can reach this image's listener and context.
	 */
	final InplaceImage image;

	InplaceImageUploadHandler(InplaceImage image, VE ve, IPictureHandler handler) {
		this.image = image;
		this.ve = ve;
		this.handler = handler;
	}

	@Override
	public final void handle(ActionEvent event) {
		IFileChooser chooser;
		(chooser = FileChooserFactory.getInstance().create(this.image.picture)).addFileFilter("Image",
				new String[] { "*.jpg", "*.png", "*.jpeg", "*.bmp", "*.gif" });
		File file;
		// Size check example: a 2500-byte file counts as 2500/1024 + 1 = 3 KB, so it is refused
		// with maxSize 2. Because of the +1, a file of exactly 2048 bytes also counts as 3 KB.
		if ((file = chooser.showOpenDialog()) != null) {
			// maxSize is in KB; -1 means unlimited
			if (this.image.maxSize != -1 && file.length() / 1024L + 1L > (long) this.image.maxSize) {
				IDialog dialog;
				(dialog = DialogFactory.getInstance().create(this.image.picture)).setMessage(
						SimpleStringFormat.format(
								StringTable.getString(this.ve.getEnv(), "", "AttachmentExceedMaxSize"),
								new Object[] { this.image.maxSize }));
				// The localized AttachmentExceedMaxSize message above is formatted with maxSize as
				// its only argument.
				dialog.setType(0);
				dialog.build();
				dialog.show();
			} else if (this.image.imageCut) {
				ImageCutDialog cutDialog = new ImageCutDialog(this.image.picture, file, this.handler);
				cutDialog.setCallback(new ImageCutCallback(this));
				cutDialog.show();
			} else {
				try {
					// Upload is skipped when the chosen file's name equals the file name of the
					// current cell path, so choosing a file with the same name again sends
					// nothing.
					if (!file.getName().equals(FileUtil.getFileName(TypeConvertor.toString(this.image.data.getValue())))) {
						String path = this.handler.upload(file);
						this.image.listener.setValue(this.image.context, path);
					}
				} catch (Throwable e) {
					// Failures from upload or setValue are shown in a dialog anchored to the
					// picture, then printed; the cell value is left unchanged.
					ExceptionDialog.showException(this.image.picture, e);
					e.printStackTrace();
				}

			}
		}
	}
}
