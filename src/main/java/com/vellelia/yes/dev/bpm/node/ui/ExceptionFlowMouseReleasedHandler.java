/*
 * Forwards a mouse-released event on an exception flow to its delegate's mouseReleased, passing
 * null and 0 as the other arguments.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ExceptionFlowMouseReleasedHandler implements EventHandler<MouseEvent> {
	private DesignExceptionFlow flow;

	ExceptionFlowMouseReleasedHandler(DesignExceptionFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void handle(MouseEvent me) {
		this.flow.delegate.mouseReleased(me, null, 0);
	}
}
