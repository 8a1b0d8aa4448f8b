package com.vellelia.yes.dev.relation.pane;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Circle;

/**
 * Puts the cursor back when the pointer leaves a line's circle; the event source must be a Circle.
 */
final class CursorMoveHandler implements EventHandler<MouseEvent> {
	private DesignRelationLine line;

	CursorMoveHandler(DesignRelationLine line) {
		this.line = line;
	}

	@Override
	public final void handle(MouseEvent event) {
		// Throws ClassCastException if the handler is put on any node other than a Circle.
		Circle circle = (Circle) event.getSource();
		circle.setCursor(Cursor.DEFAULT);
	}
}
