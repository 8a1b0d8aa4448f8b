/*
 * Forwards JavaFX mouse-released events on a design node to its delegate's mouseReleased, passing
 * null and zero as extra arguments.
 */
package com.vellelia.yes.dev.bpm.node.base;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleasedHandler implements EventHandler<MouseEvent> {
	private DesignBaseNode node;

	MouseReleasedHandler(DesignBaseNode node) {
		this.node = node;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.node.delegate.mouseReleased(event, null, 0);
	}
}
