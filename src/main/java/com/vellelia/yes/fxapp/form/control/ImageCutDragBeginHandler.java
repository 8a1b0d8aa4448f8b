/*
 * Mouse handler that forwards its event to the dialog's dragBegin, so all drag state stays in the
 * dialog.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ImageCutDragBeginHandler implements EventHandler<MouseEvent>{

	private ImageCutDialog dialog;
	
	ImageCutDragBeginHandler(ImageCutDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		this.dialog.dragBegin(event);
	}
}
