/*
 * Passes mouse-drag events to the content's gcContentDelegate with a null context, so the
 * delegate's current mouse state decides what a drag does.
 */
package com.vellelia.yes.design.template.base.grid.content;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDraggedHandler implements EventHandler<MouseEvent> {

	private BaseGridContent content;

	MouseDraggedHandler(BaseGridContent content) {
		this.content = content;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.content.delegate.mouseDragged(event, null);
	}

}
