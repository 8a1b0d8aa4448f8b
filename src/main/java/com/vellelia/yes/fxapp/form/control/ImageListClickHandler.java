/*
 * Mouse handler that forwards a click to the image list's handler. It does so only when the source
 * shows an image and the list is enabled. Failures are printed and shown in an exception dialog.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.control.cx.CxImageList;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ImageListClickHandler implements EventHandler<MouseEvent>{

	private ImageList list;
	
	ImageListClickHandler(ImageList list) {
		this.list = list;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		// The event source must be a CxImageList, or this cast throws outside the try.
		CxImageList iv = (CxImageList)event.getSource();
		try {
			if (iv.getImage() != null && this.list.isEnable()) {
				this.list.handler.click(this.list);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			ExceptionDialog.showException(this.list.impl, t);
		}
	}
}
