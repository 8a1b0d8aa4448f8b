/*
 * Action handler for the crop dialog that closes its stage without cropping, writing or uploading
 * anything.
 */
package com.vellelia.yes.fxapp.form.control;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ImageCutCancelHandler implements EventHandler<ActionEvent>{

	private ImageCutDialog dialog;
	
	ImageCutCancelHandler(ImageCutDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		// 关闭窗口
		this.dialog.stage.close();
	}
}
