/*
 * Turns each mouse move over the column header into a cursor update, showing a horizontal-resize
 * cursor near a column edge.
 */
package com.vellelia.yes.design.template.base.grid.columnheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseMovedHandler implements EventHandler<MouseEvent> {
	private BaseGridColumnHeader header = null;
	
	MouseMovedHandler(BaseGridColumnHeader header) {
		this.header = header;
	}

	public final void handle(MouseEvent mouseEvent) {
		MouseEvent moveEvent = mouseEvent;

		// Coordinates are truncated to whole pixels before hit testing.
		int x = (int) moveEvent.getX();
		int y = (int) moveEvent.getY();
		// The header skips setCursor when the chosen cursor matches the current one.
		this.header.handleCursor(x, y);
	}
}
