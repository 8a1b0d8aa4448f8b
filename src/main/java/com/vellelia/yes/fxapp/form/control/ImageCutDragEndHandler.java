/*
 * Mouse handler that forwards its event to the dialog's dragEnd, so all drag state stays in the
 * dialog.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ImageCutDragEndHandler implements EventHandler<MouseEvent>{

	private ImageCutDialog dialog;
	
	ImageCutDragEndHandler(ImageCutDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		this.dialog.dragEnd(event);
	}
}
