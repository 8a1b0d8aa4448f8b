/*
 * Forwards JavaFX mouse-exited events on a design node to its delegate's mouseExited, passing null
 * and zero as extra arguments.
 */
package com.vellelia.yes.dev.bpm.node.base;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseExitedHandler implements EventHandler<MouseEvent> {
	private DesignBaseNode node;

	MouseExitedHandler(DesignBaseNode node) {
		this.node = node;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.node.delegate.mouseExited(event, null, 0);
	}
}
