/*
 * Passes a drag-over event on the arrow to the delegate's onDragOver, with null and 0 as the other
 * two arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class ArrowDragOverHandler implements EventHandler<DragEvent> {
	private Arrow arrow;

	ArrowDragOverHandler(Arrow arrow) {
		this.arrow = arrow;
	}

	@Override
	public final void handle(DragEvent event) {
		this.arrow.delegate.onDragOver(event, null, 0);
	}
}
