/*
 * Sets the move cursor on whichever Circle raised the mouse event.
 */
package com.vellelia.yes.dev.datamigration.pane;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Circle;

final class LinkCircleMoveCursorHandler implements EventHandler<MouseEvent> {
	private DataMigrationLink link;

	LinkCircleMoveCursorHandler(DataMigrationLink link) {
		this.link = link;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent mouseEvent = event;
		// Casting the source means this handler must be attached to a Circle; on any other node
		// the cast throws ClassCastException.
		Circle circle = (Circle) mouseEvent.getSource();
		circle.setCursor(Cursor.MOVE);
	}
}
