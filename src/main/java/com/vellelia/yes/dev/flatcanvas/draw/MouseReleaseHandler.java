/*
 * Forwards mouse release events on the process canvas to the draw board's current mouse state,
 * truncating the coordinates to whole pixels.
 */
package com.vellelia.yes.dev.flatcanvas.draw;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleaseHandler implements EventHandler<MouseEvent> {

	private FCDesignProcess process = null;

	MouseReleaseHandler(FCDesignProcess process) {
		this.process = process;
	}

	@Override
	public final void handle(MouseEvent event) {
		process.drawBoard.getOptDelegate().getCurrentState().mouseReleased((int) event.getX(), (int) event.getY());
	}

}
