/*
 * Forwards JavaFX mouse-dragged events on a design node to its delegate's mouseDragged, passing
 * null and zero as extra arguments.
 */
package com.vellelia.yes.dev.bpm.node.base;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDraggedHandler implements EventHandler<MouseEvent> {
	private DesignBaseNode node;

	MouseDraggedHandler(DesignBaseNode node) {
		this.node = node;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.node.delegate.mouseDragged(event, null, 0);
	}
}
