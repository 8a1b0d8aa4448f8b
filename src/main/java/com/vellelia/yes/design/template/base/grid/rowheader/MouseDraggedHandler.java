/*
 * Passes drag events to the header's current mouse state, with null as the second argument, only
 * while the primary button is held down.
 */
package com.vellelia.yes.design.template.base.grid.rowheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDraggedHandler implements EventHandler<MouseEvent> {
	private BaseGridRowHeader header = null;

	MouseDraggedHandler(BaseGridRowHeader header) {
		this.header = header;
	}

	@Override
	public final void handle(MouseEvent event) {
		final MouseDraggedHandler self = this;
		if (event.isPrimaryButtonDown()) {
			self.header.currentState.mouseDragged(event, null);
		}

	}
}
