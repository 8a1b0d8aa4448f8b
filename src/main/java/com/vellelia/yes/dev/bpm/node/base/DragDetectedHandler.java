/*
 * Forwards JavaFX drag-detected mouse events on a design node to its delegate's onDragDetected,
 * passing null and zero as extra arguments.
 */
package com.vellelia.yes.dev.bpm.node.base;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class DragDetectedHandler implements EventHandler<MouseEvent> {
	private DesignBaseNode node;

	DragDetectedHandler(DesignBaseNode node) {
		this.node = node;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.node.delegate.onDragDetected(event, null, 0);
	}
}
