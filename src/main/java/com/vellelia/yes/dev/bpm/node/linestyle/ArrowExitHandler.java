/*
 * Clears the arrow's isInArrow flag, which the enter handler sets, then forwards the mouse-exit
 * event to the delegate's mouseExited.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ArrowExitHandler implements EventHandler<MouseEvent> {
	private Arrow arrow;

	ArrowExitHandler(Arrow arrow) {
		this.arrow = arrow;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.arrow.isInArrow = false;
		this.arrow.delegate.mouseExited(event, null, 0);
	}
}
