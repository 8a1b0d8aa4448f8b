package com.vellelia.yes.design.template.base.grid.columnheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDraggedHandler implements EventHandler<MouseEvent> {
	private BaseGridColumnHeader header = null;
	
	MouseDraggedHandler(BaseGridColumnHeader header) {
		this.header = header;
	}

	public final void handle(MouseEvent paramEvent) {
		MouseEvent localMouseEvent = paramEvent;

		// Drags are forwarded to the delegate only while the primary button is held; other buttons
		// are ignored.
		if (localMouseEvent.isPrimaryButtonDown()) {
			this.header.delegate.mouseDragged(localMouseEvent, null);
		}
	}
}
