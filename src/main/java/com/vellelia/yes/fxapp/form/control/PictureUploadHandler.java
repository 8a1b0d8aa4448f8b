/*
 * Action handler that opens an image file chooser and rejects files over the picture's size limit
 * with a message dialog. Otherwise it opens the crop dialog, whose callback stores the upload
 * result, or uploads directly and stores the returned key. Both paths set the value through
 * setValue with the true flag.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.view.i18n.StringTable;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.dialog.IDialog;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.model.component.filechooser.IFileChooser;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class PictureUploadHandler implements EventHandler<ActionEvent>{

	/**
	 * Package-visible so PictureUploadCallback can reach the picture when the crop dialog reports
	 * back.
	 */
	final Picture picture;
	
	private IComponentSite site;
	
	PictureUploadHandler(Picture picture, IComponentSite site){
		this.picture = picture;
		this.site = site;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		IFileChooser filechooser = FileChooserFactory.getInstance().create(this.picture.impl);
		filechooser.addFileFilter("Image", new String[]{"*.jpg", "*.png", "*.jpeg", "*.bmp", "*.gif"});
		File file = filechooser.showOpenDialog();
		if (file != null) {
			// A maxSize of -1 turns the check off; sizes count as whole kilobytes plus one, so a
			// 2048-byte file counts as 3 and is rejected when maxSize is 2.
			if (this.picture.maxSize != -1 && file.length() / 1024L + 1L > this.picture.maxSize) {
				IDialog dialog = DialogFactory.getInstance().create(this.picture.impl);
				// The string-table message gets maxSize as its only format argument.
				String msg = StringTable.getString(this.site.getVE().getEnv(), "", "AttachmentExceedMaxSize");
				dialog.setMessage(SimpleStringFormat.format(msg, new Object[]{this.picture.maxSize}));
				dialog.setType(0);
				dialog.build();
				dialog.show();
			} else {
				if (this.picture.imageCut) {
					// In crop mode the upload happens inside the crop dialog, not in this handler.
					ImageCutDialog imageCutDialog = new ImageCutDialog(this.picture.impl, file, this.picture.handler);
					imageCutDialog.setCallback(new PictureUploadCallback(this));
					imageCutDialog.show();
				} else {
					try {  
						// Upload is skipped when the chosen file name matches the stored value's
						// file name, so reselecting the same name does nothing; an empty picture
						// always uploads.
						String nameB = FileUtil.getFileName((String) this.picture.getUnitData().getValue());
						String nameC = file.getName();
						if(!nameC.equals(nameB)) {
						    String key = this.picture.handler.upload(file);
						    this.picture.setValue(key, true);
						} 
					} catch(Throwable t) {
						// Upload failures in this path are only printed, and no dialog is shown.
						t.printStackTrace();
					}
				}
			}
		}
	}
}
