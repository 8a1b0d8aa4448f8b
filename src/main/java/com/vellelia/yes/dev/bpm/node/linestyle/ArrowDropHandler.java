/*
 * Forwards a drop on the arrow to the delegate's onDragDropped, passing null and 0 as the other
 * two arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class ArrowDropHandler implements EventHandler<DragEvent> {
	private Arrow arrow;

	ArrowDropHandler(Arrow arrow) {
		this.arrow = arrow;
	}

	@Override
	public final void handle(DragEvent event) {
		this.arrow.delegate.onDragDropped(event, null, 0);
	}
}
