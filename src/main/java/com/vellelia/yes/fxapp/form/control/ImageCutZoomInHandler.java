/*
 * Action handler that raises the crop dialog's scale by 1 and applies it through zoomAction, but
 * only while the result stays at or below 10.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ImageCutZoomInHandler implements EventHandler<ActionEvent>{

	private ImageCutDialog dialog;
	
	ImageCutZoomInHandler(ImageCutDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		try {
			if(this.dialog.scale < 10) {
				// The prefix increment stores the new scale in the dialog before zoomAction sees
				// it.
				this.dialog.zoomAction(this.dialog.scale + 1 <= 10 ? ++this.dialog.scale : this.dialog.scale);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
