/*
 * Sets the exception flow's isInImage to true before forwarding the mouse-entered event to its
 * delegate with null and 0, so the delegate sees the flag already set.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ExceptionFlowMouseEnteredHandler implements EventHandler<MouseEvent> {
	private DesignExceptionFlow flow;

	ExceptionFlowMouseEnteredHandler(DesignExceptionFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void handle(MouseEvent me) {
		this.flow.isInImage = true;
		this.flow.delegate.mouseEntered(me, null, 0);
	}
}
