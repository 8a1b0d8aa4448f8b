package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Pairs with ArrowExitHandler, which clears isInArrow before delegating, so the flag follows the
 * pointer.
 */
final class ArrowEnterHandler implements EventHandler<MouseEvent> {
	private Arrow arrow;

	ArrowEnterHandler(Arrow arrow) {
		this.arrow = arrow;
	}

	@Override
	public final void handle(MouseEvent event) {
		// Sets the flag before delegating, so the line takes the arrow as its hit shape.
		this.arrow.isInArrow = true;
		this.arrow.delegate.mouseEntered(event, null, 0);
	}
}
