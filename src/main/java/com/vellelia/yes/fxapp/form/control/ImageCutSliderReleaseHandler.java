/*
 * Mouse handler that also applies the slider's current value through zoomAction, so the zoom
 * matches where the slider stops; exceptions are printed only.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ImageCutSliderReleaseHandler implements EventHandler<MouseEvent>{

	private ImageCutDialog dialog;
	
	ImageCutSliderReleaseHandler(ImageCutDialog dialog){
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
