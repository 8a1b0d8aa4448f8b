/*
 * Forwards a mouse-moved event on an exception flow to its delegate's mouseMoved, passing null and
 * 0 as the other arguments.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ExceptionFlowMouseMovedHandler implements EventHandler<MouseEvent> {
	private DesignExceptionFlow flow;

	ExceptionFlowMouseMovedHandler(DesignExceptionFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void handle(MouseEvent me) {
		this.flow.delegate.mouseMoved(me, null, 0);
	}
}
