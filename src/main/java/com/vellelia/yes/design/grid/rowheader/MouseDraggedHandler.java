/*
 * Forwards mouse drags on the row header to the header's current state object, passing null as the
 * second argument.
 */
package com.vellelia.yes.design.grid.rowheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDraggedHandler implements EventHandler<MouseEvent> {
	private InDesignGridRowHeader rowHeader;

	MouseDraggedHandler(InDesignGridRowHeader rowHeader) {
		this.rowHeader = rowHeader;
	}

	@Override
	public final void handle(MouseEvent event) {
		final MouseEvent mouseEvent = event;
		// Drags with only other buttons held are ignored.
		if (mouseEvent.isPrimaryButtonDown()) {
			this.rowHeader.currentState.mouseDragged(mouseEvent, null);
		}
	}
}
