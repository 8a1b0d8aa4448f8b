/*
 * Scroll handler that zooms by 0.1 per event: a positive delta raises the scale if the result
 * stays at or below 10, otherwise lowers it if the result stays above 0. Failing either check
 * passes the current scale unchanged.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.ScrollEvent;

final class ImageCutScrollZoomHandler implements EventHandler<ScrollEvent>{

	private ImageCutDialog dialog;
	
	ImageCutScrollZoomHandler(ImageCutDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ScrollEvent event) {
		try{
			if (event.getDeltaY() > 0) {
				this.dialog.zoomAction(this.dialog.scale + 0.1 <= 10 ? this.dialog.scale + 0.1 : this.dialog.scale);
			} else {
				this.dialog.zoomAction(this.dialog.scale - 0.1 > 0 ? this.dialog.scale - 0.1 : this.dialog.scale);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}    	
	}
}
