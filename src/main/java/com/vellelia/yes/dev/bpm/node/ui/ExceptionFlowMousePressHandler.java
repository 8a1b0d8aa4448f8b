/*
 * Forwards a mouse-pressed event on an exception flow to its delegate's mousePressed, passing null
 * and 0 as the other arguments.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ExceptionFlowMousePressHandler implements EventHandler<MouseEvent> {
	private DesignExceptionFlow flow;

	ExceptionFlowMousePressHandler(DesignExceptionFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void handle(MouseEvent mp) {
		this.flow.delegate.mousePressed(mp, null, 0);
	}
}
