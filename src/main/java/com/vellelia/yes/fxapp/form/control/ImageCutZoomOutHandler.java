/*
 * Action handler that lowers the crop dialog's scale by 1 and applies it through zoomAction, but
 * only while the result stays at or above 0.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ImageCutZoomOutHandler implements EventHandler<ActionEvent>{

	private ImageCutDialog dialog;
	
	ImageCutZoomOutHandler(ImageCutDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		try {
			if(this.dialog.scale > 0) {
				// The assignment stores the lowered scale in the dialog before zoomAction receives
				// it.
				this.dialog.zoomAction(this.dialog.scale - 1 >= 0 ? this.dialog.scale = this.dialog.scale - 1 : this.dialog.scale);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
