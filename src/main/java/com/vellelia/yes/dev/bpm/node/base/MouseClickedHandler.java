/*
 * Forwards JavaFX mouse-clicked events on a design node to its delegate's mouseClicked, passing
 * null and zero as extra arguments.
 */
package com.vellelia.yes.dev.bpm.node.base;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseClickedHandler implements EventHandler<MouseEvent> {
	private DesignBaseNode node;

	MouseClickedHandler(DesignBaseNode node) {
		this.node = node;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.node.delegate.mouseClicked(event, null, 0);
	}
}
