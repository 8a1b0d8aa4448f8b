/*
 * Forwards JavaFX mouse-pressed events on a design node to its delegate's mousePressed, passing
 * null and zero as extra arguments.
 */
package com.vellelia.yes.dev.bpm.node.base;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressedHandler implements EventHandler<MouseEvent> {
	private DesignBaseNode node;

	MousePressedHandler(DesignBaseNode node) {
		this.node = node;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.node.delegate.mousePressed(event, null, 0);
	}
}
