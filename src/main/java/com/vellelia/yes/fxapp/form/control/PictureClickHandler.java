/*
 * Runs a picture's click handler on a mouse event when the picture shows an image and is enabled,
 * and reports any failure in an exception dialog.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yes.fxapp.form.control.cx.CxPicture;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class PictureClickHandler implements EventHandler<MouseEvent> {
	private Picture picture;
	
	PictureClickHandler(Picture picture){
		this.picture = picture;
	}

	@Override
	public final void handle(MouseEvent e) {
		MouseEvent event = e;
		// The event source must be a CxPicture; any other source throws, and the catch below
		// reports it in the dialog.
		CxPicture source = (CxPicture) event.getSource();
		try {
			if (source.getImage() != null && this.picture.isEnable()) {
				this.picture.handler.click(this.picture);
			}
		} catch (Throwable exception) {
			exception.printStackTrace();
			ExceptionDialog.showException(this.picture.impl, exception);
		}
	}
	
}
