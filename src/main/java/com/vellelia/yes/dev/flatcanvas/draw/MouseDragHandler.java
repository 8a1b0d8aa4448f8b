/*
 * Forwards drag events on the process canvas to the draw board's current mouse state, truncating
 * the coordinates to whole pixels.
 */
package com.vellelia.yes.dev.flatcanvas.draw;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDragHandler implements EventHandler<MouseEvent> {

	private FCDesignProcess process = null;

	MouseDragHandler(FCDesignProcess process) {
		this.process = process;
	}

	@Override
	public final void handle(MouseEvent event) {
		process.drawBoard.getOptDelegate().getCurrentState().mouseDrag((int) event.getX(), (int) event.getY());
	}
}
