/*
 * Action handler that deletes the picture's stored file through its handler, then clears the value
 * to an empty string.
 */
package com.vellelia.yes.fxapp.form.control;

import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class PictureDeleteHandler implements EventHandler<ActionEvent>{

	private Picture picture;
	
	PictureDeleteHandler(Picture picture){
		this.picture = picture;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		try {
			String path = TypeConvertor.toString(this.picture.getValue());
			// An empty path means there is no picture, so delete is not called; errors below are
			// printed only.
			if(path.isEmpty()) {
				return;
			}
			this.picture.handler.delete(path);
			this.picture.setValue("", true);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
