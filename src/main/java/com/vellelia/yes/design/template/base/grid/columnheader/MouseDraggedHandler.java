/*
 * Forwards drag events to the header's state delegate, but only while the primary button is down;
 * the second argument is always null.
 */
package com.vellelia.yes.design.template.base.grid.columnheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDraggedHandler implements EventHandler<MouseEvent> {
	private BaseGridColumnHeader header = null;
	
	MouseDraggedHandler(BaseGridColumnHeader header) {
		this.header = header;
	}

	public final void handle(MouseEvent mouseEvent) {
		MouseEvent dragEvent = mouseEvent;

		if (dragEvent.isPrimaryButtonDown()) {
			this.header.delegate.mouseDragged(dragEvent, null);
		}
	}
}
