package com.vellelia.yes.design.template.base.grid.columnheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseMovedHandler implements EventHandler<MouseEvent> {
	private BaseGridColumnHeader header = null;
	
	MouseMovedHandler(BaseGridColumnHeader header) {
		this.header = header;
	}

	public final void handle(MouseEvent paramEvent) {
		MouseEvent localMouseEvent = paramEvent;

		// Coordinates are truncated to whole pixels before hit testing.
		int x = (int) localMouseEvent.getX();
		int y = (int) localMouseEvent.getY();
		this.header.handleCursor(x, y);
	}
}
