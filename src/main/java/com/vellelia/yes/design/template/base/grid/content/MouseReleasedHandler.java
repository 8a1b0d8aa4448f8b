/*
 * Passes mouse-release events to the content's gcContentDelegate with a null context; the
 * delegate's current mouse state handles them.
 */
package com.vellelia.yes.design.template.base.grid.content;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleasedHandler implements EventHandler<MouseEvent> {

	private BaseGridContent content;

	MouseReleasedHandler(BaseGridContent content) {
		this.content = content;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.content.delegate.mouseReleased(event, null);
	}

}
