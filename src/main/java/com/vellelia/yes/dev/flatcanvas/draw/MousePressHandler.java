/*
 * Receives press events on the process canvas and does nothing with them; unlike move, drag and
 * release, a press is not forwarded.
 */
package com.vellelia.yes.dev.flatcanvas.draw;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressHandler implements EventHandler<MouseEvent> {

	private FCDesignProcess process = null;

	MousePressHandler(FCDesignProcess process) {
		this.process = process;
	}

	@Override
	public final void handle(MouseEvent event) {
	}
}
