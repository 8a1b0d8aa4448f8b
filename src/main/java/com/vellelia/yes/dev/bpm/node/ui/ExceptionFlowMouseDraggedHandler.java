/*
 * Forwards a mouse-dragged event on an exception flow to its delegate's mouseDragged, passing null
 * and 0 as the other arguments.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ExceptionFlowMouseDraggedHandler implements EventHandler<MouseEvent> {
	private DesignExceptionFlow flow;

	ExceptionFlowMouseDraggedHandler(DesignExceptionFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void handle(MouseEvent me) {
		this.flow.delegate.mouseDragged(me, null, 0);
	}
}
