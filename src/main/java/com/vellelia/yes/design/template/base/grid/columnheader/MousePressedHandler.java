/*
 * On each press, requests focus for the header even though it is not focus-traversable, then
 * passes the event to its state delegate with a null second argument.
 */
package com.vellelia.yes.design.template.base.grid.columnheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressedHandler implements EventHandler<MouseEvent> {
	private BaseGridColumnHeader header = null;
	
	MousePressedHandler(BaseGridColumnHeader header) {
		this.header = header;
	}

	public final void handle(MouseEvent mouseEvent) {
		MouseEvent pressEvent = mouseEvent;

		this.header.requestFocus();
		
		this.header.delegate.mousePressed(pressEvent, null);
		
	}
}
