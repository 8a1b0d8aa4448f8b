/*
 * The header takes keyboard focus on every press, but only primary-button presses reach its
 * current state.
 */
package com.vellelia.yes.design.grid.rowheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressedHandler implements EventHandler<MouseEvent> {
	private InDesignGridRowHeader rowHeader;

	MousePressedHandler(InDesignGridRowHeader rowHeader) {
		this.rowHeader = rowHeader;
	}

	@Override
	public final void handle(MouseEvent event) {
		final MouseEvent mouseEvent = event;
		this.rowHeader.requestFocus();
		// Other buttons still move focus but start nothing.
		if (mouseEvent.isPrimaryButtonDown()) {
			this.rowHeader.currentState.mousePressed(mouseEvent, null);
		}
	}
}
