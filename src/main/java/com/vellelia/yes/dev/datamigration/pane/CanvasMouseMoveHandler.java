/*
 * Mouse-move handler for the design canvas that forwards the move to the canvas delegate, with
 * coordinates truncated to int, and then resets the cursor to the default.
 */
package com.vellelia.yes.dev.datamigration.pane;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

final class CanvasMouseMoveHandler implements EventHandler<MouseEvent> {
	private DataMigrationDesignCanvas canvas;

	CanvasMouseMoveHandler(DataMigrationDesignCanvas _canvas) {
		this.canvas = _canvas;
	}

	@Override
	public final void handle(MouseEvent mouseEvent) {
		int x = (int) mouseEvent.getX();
		int y = (int) mouseEvent.getY();
		// Each delegate flag suppresses its step once and is cleared here, so the next move
		// behaves normally again.
		if (this.canvas.delegate.isHoverObjectSelected()) {
			this.canvas.delegate.setHoverObjectSelected(false);
		} else {
			this.canvas.delegate.mouseMoved(mouseEvent, x, y, null);
		}
		if (this.canvas.delegate.isCursorHandlered()) {
			this.canvas.delegate.setCursorHandlered(false);
		} else {
			this.canvas.setCursor(Cursor.DEFAULT);
		}
	}
}
