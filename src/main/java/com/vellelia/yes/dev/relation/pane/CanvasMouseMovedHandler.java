/*
 * Forwards mouse moves on the canvas to the canvas delegate with a null target object. The event's
 * double coordinates are truncated to int first, so 40.9 becomes 40.
 */
package com.vellelia.yes.dev.relation.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CanvasMouseMovedHandler implements EventHandler<MouseEvent> {
	private RelationPathDesignCanvas canvas;

	CanvasMouseMovedHandler(RelationPathDesignCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void handle(MouseEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		this.canvas.delegate.mouseMoved(e, x, y, null);
	}
}
