/*
 * Forwards each mouse-moved event on the arrow to the delegate's mouseMoved, with null and 0 as
 * its other arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ArrowMoveHandler implements EventHandler<MouseEvent> {
	private Arrow arrow;

	ArrowMoveHandler(Arrow arrow) {
		this.arrow = arrow;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.arrow.delegate.mouseMoved(event, null, 0);
	}
}
