/*
 * Mouse handler that passes the slider's current value to the dialog's zoomAction, so the zoom
 * follows the slider; exceptions are printed only.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ImageCutSliderPressHandler implements EventHandler<MouseEvent>{

	private ImageCutDialog dialog;
	
	ImageCutSliderPressHandler(ImageCutDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		try {
			this.dialog.zoomAction(this.dialog.slider.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
