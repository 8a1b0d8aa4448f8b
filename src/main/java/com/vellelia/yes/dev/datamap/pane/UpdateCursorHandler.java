/*
 * On each mouse event, asks the canvas which cursor fits the pointer position and sets that cursor
 * on the canvas.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

final class UpdateCursorHandler implements EventHandler<MouseEvent> {

	private DataMapDesignCanvas canvas = null;

	UpdateCursorHandler(DataMapDesignCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent e = event;
		// getX and getY are in the local coordinates of the node the handler is attached to.
		double MouseX = e.getX();
		double MouseY = e.getY();
		Cursor cursor = canvas.handlerCursor(MouseX, MouseY);
		canvas.setCursor(cursor);
	}
}
