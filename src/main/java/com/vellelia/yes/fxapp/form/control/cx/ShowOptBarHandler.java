/*
 * Shows the picture's operation bar when the mouse enters. HideOptBarHandler hides it again on
 * exit.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * ImageView鼠标移入的事件处理
 */
final class ShowOptBarHandler implements EventHandler<MouseEvent> {
	private CxPicture picture;

	ShowOptBarHandler(CxPicture picture) {
		this.picture = picture;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.picture.optBar.setVisible(true);
	}
}
