/*
 * Passes every mouse release on the header straight to its state delegate, with null as the second
 * argument.
 */
package com.vellelia.yes.design.template.base.grid.columnheader;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleasedHandler implements EventHandler<MouseEvent> {
	private BaseGridColumnHeader header = null;
	
	MouseReleasedHandler(BaseGridColumnHeader header) {
		this.header = header;
	}

	public final void handle(MouseEvent mouseEvent) {
		MouseEvent releaseEvent = mouseEvent;
		this.header.delegate.mouseReleased(releaseEvent, null);
	}
}
