/*
 * Hides the picture's operation bar when the mouse leaves. It mirrors ShowOptBarHandler, which
 * shows the bar.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * ImageView鼠标移出的事件处理
 */
final class HideOptBarHandler implements EventHandler<MouseEvent> {
	private CxPicture picture;

	HideOptBarHandler(CxPicture picture) {
		this.picture = picture;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.picture.optBar.setVisible(false);
	}
}
