/*
 * Passes a drag-exited event on the arrow to the delegate's onDragExited, with null and 0 as the
 * other two arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class ArrowDragExitHandler implements EventHandler<DragEvent> {
	private Arrow arrow;

	ArrowDragExitHandler(Arrow arrow) {
		this.arrow = arrow;
	}

	@Override
	public final void handle(DragEvent event) {
		this.arrow.delegate.onDragExited(event, null, 0);
	}
}
