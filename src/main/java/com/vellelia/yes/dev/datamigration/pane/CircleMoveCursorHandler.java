/*
 * Mouse handler that sets the move cursor on the circle that raised the event.
 */
package com.vellelia.yes.dev.datamigration.pane;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Circle;

final class CircleMoveCursorHandler implements EventHandler<MouseEvent> {
	private DataMigrationLink link;

	CircleMoveCursorHandler(DataMigrationLink link) {
		this.link = link;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent mouseEvent = event;
		// The source is cast to Circle, so this handler works only on Circle nodes; any other
		// source makes the cast throw.
		Circle circle = (Circle) mouseEvent.getSource();
		circle.setCursor(Cursor.MOVE);
	}
}
