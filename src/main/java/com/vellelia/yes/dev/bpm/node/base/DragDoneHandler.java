/*
 * Forwards JavaFX drag-done events on a design node to its delegate's onDragDone, passing null and
 * zero as extra arguments.
 */
package com.vellelia.yes.dev.bpm.node.base;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DragDoneHandler implements EventHandler<DragEvent> {
	private DesignBaseNode node;

	DragDoneHandler(DesignBaseNode node) {
		this.node = node;
	}

	@Override
	public final void handle(DragEvent event) {
		this.node.delegate.onDragDone(event, null, 0);
	}
}
