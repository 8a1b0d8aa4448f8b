/*
 * Passes every release to the header's current mouse state, with no check on which button was
 * released.
 */
package com.vellelia.yes.design.template.base.grid.rowheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleasedHandler implements EventHandler<MouseEvent> {
	private BaseGridRowHeader header = null;

	MouseReleasedHandler(BaseGridRowHeader header) {
		this.header = header;
	}

	@Override
	public final void handle(MouseEvent event) {
		header.currentState.mouseReleased(event, null);

	}
}
