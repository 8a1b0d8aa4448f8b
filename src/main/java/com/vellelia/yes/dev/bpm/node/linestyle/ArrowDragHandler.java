/*
 * Forwards each mouse-dragged event on the arrow to the delegate's mouseDragged, with null and 0
 * as its other arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ArrowDragHandler implements EventHandler<MouseEvent> {
	private Arrow arrow;

	ArrowDragHandler(Arrow arrow) {
		this.arrow = arrow;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.arrow.delegate.mouseDragged(event, null, 0);
	}
}
