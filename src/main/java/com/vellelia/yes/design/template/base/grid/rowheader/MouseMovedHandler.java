/*
 * Truncates the pointer position to whole pixels and lets the header choose the cursor, which
 * becomes a resize cursor near row edges.
 */
package com.vellelia.yes.design.template.base.grid.rowheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseMovedHandler implements EventHandler<MouseEvent> {
	private BaseGridRowHeader header = null;

	MouseMovedHandler(BaseGridRowHeader header) {

		this.header = header;
	}

	@Override
	public final void handle(MouseEvent event) {
		final MouseMovedHandler self = this;
		int x = (int) event.getX();
		int y = (int) event.getY();
		self.header.handleCursor(x, y);
	}
}
