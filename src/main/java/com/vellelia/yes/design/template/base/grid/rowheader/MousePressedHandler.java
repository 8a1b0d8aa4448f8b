/*
 * Requests focus on the header for every press, then passes the press to the current mouse state
 * only if the primary button is down.
 */
package com.vellelia.yes.design.template.base.grid.rowheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressedHandler implements EventHandler<MouseEvent> {

	private BaseGridRowHeader header = null;

	MousePressedHandler(BaseGridRowHeader header) {
		this.header = header;
	}

	@Override
	public final void handle(MouseEvent event) {
		final MousePressedHandler self = this;
		this.header.requestFocus();
		if (event.isPrimaryButtonDown()) {
			self.header.currentState.mousePressed(event,null);
		}
	}

}
