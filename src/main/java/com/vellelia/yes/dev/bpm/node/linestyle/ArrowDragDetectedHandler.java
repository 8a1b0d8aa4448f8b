/*
 * Forwards a drag-detected mouse event on the arrow to its delegate's onDragDetected, passing null
 * and 0 as the other arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ArrowDragDetectedHandler implements EventHandler<MouseEvent> {
	private Arrow arrow;

	ArrowDragDetectedHandler(Arrow arrow) {
		this.arrow = arrow;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.arrow.delegate.onDragDetected(event, null, 0);
	}
}
