/*
 * Forwards a drag-detected mouse event on an exception flow to its delegate's onDragDetected,
 * passing null and 0 as the other arguments.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ExceptionFlowDragDetectedHandler implements EventHandler<MouseEvent> {
	private DesignExceptionFlow flow;

	ExceptionFlowDragDetectedHandler(DesignExceptionFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void handle(MouseEvent me) {
		this.flow.delegate.onDragDetected(me, null, 0);
	}
}
