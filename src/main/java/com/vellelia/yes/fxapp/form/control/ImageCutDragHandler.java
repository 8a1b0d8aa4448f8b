/*
 * Mouse handler that forwards each event during a drag to the dialog's inDraging, which moves the
 * crop rectangle.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ImageCutDragHandler implements EventHandler<MouseEvent>{

	private ImageCutDialog dialog;
	
	ImageCutDragHandler(ImageCutDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		this.dialog.inDraging(event);
	}
}
