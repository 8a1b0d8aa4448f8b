/*
 * Forwards JavaFX mouse-moved events on a design node to its delegate's mouseMoved, passing null
 * and zero as extra arguments.
 */
package com.vellelia.yes.dev.bpm.node.base;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseMovedHandler implements EventHandler<MouseEvent> {
	private DesignBaseNode node;

	MouseMovedHandler(DesignBaseNode node) {
		this.node = node;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.node.delegate.mouseMoved(event, null, 0);
	}
}
