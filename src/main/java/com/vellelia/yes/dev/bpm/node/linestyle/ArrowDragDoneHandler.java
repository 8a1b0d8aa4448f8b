/*
 * Passes a drag-done event on the arrow to the delegate's onDragDone, with null and 0 as the other
 * two arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class ArrowDragDoneHandler implements EventHandler<DragEvent> {
	private Arrow arrow;

	ArrowDragDoneHandler(Arrow arrow) {
		this.arrow = arrow;
	}

	@Override
	public final void handle(DragEvent event) {
		this.arrow.delegate.onDragDone(event, null, 0);
	}
}
