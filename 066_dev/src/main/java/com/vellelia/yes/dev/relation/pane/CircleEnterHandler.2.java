package com.vellelia.yes.dev.relation.pane;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Circle;

/**
 * Hover handler for a circle on a relation line. It only switches the cursor.
 */
final class CircleEnterHandler implements EventHandler<MouseEvent> {
	private DesignRelationLine line;

	CircleEnterHandler(DesignRelationLine line) {
		this.line = line;
	}

	@Override
	public final void handle(MouseEvent event) {
		// The source must be a Circle, or the cast throws.
		Circle start = (Circle) event.getSource();
		start.setCursor(Cursor.MOVE);
	}
}
