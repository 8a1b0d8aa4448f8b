/*
 * Window-event handler that runs the crop dialog's afterShowAction; any exception is printed and
 * does not propagate out of the event.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

final class ImageCutShowHandler implements EventHandler<WindowEvent>{

	private ImageCutDialog dialog;
	
	ImageCutShowHandler(ImageCutDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(WindowEvent event) {
		try {
			this.dialog.afterShowAction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
