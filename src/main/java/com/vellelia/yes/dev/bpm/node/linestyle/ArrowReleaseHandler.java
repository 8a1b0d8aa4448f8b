/*
 * Passes a mouse release on the arrow to the delegate's mouseReleased, with null and 0 as the
 * other two arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ArrowReleaseHandler implements EventHandler<MouseEvent> {
	private Arrow arrow;

	ArrowReleaseHandler(Arrow arrow) {
		this.arrow = arrow;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.arrow.delegate.mouseReleased(event, null, 0);
	}
}
