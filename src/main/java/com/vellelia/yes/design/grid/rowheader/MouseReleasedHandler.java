/*
 * Passes every mouse release on the row header to its current state, whatever button was released,
 * unlike the press and drag handlers.
 */
package com.vellelia.yes.design.grid.rowheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleasedHandler implements EventHandler<MouseEvent> {
	private InDesignGridRowHeader rowHeader;

	MouseReleasedHandler(InDesignGridRowHeader rowHeader) {
		this.rowHeader = rowHeader;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.rowHeader.currentState.mouseReleased(event, null);
	}
}
