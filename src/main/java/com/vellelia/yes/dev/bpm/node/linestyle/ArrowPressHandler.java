/*
 * Passes a mouse press on the arrow to the delegate's mousePressed, with null and 0 as the other
 * two arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ArrowPressHandler implements EventHandler<MouseEvent> {
	private Arrow arrow;

	ArrowPressHandler(Arrow arrow) {
		this.arrow = arrow;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.arrow.delegate.mousePressed(event, null, 0);
	}
}
