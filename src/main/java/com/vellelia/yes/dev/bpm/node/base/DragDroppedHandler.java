/*
 * Forwards JavaFX drag-dropped events on a design node to its delegate's onDragDropped, passing
 * null and zero as extra arguments.
 */
package com.vellelia.yes.dev.bpm.node.base;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DragDroppedHandler implements EventHandler<DragEvent> {
	private DesignBaseNode node;

	DragDroppedHandler(DesignBaseNode node) {
		this.node = node;
	}

	@Override
	public final void handle(DragEvent event) {
		this.node.delegate.onDragDropped(event, null, 0);
	}
}
