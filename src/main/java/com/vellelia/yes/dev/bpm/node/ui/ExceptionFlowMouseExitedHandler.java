/*
 * Clears the exception flow's isInImage before forwarding the mouse-exited event to its delegate
 * with null and 0, so the delegate sees the flag already false.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ExceptionFlowMouseExitedHandler implements EventHandler<MouseEvent> {
	private DesignExceptionFlow flow;

	ExceptionFlowMouseExitedHandler(DesignExceptionFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void handle(MouseEvent me) {
		this.flow.isInImage = false;
		this.flow.delegate.mouseExited(me, null, 0);
	}
}
