/*
 * Forwards a drag-exited event on an exception flow to its delegate's onDragExited, passing null
 * and 0 as the other arguments.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class ExceptionFlowDragExitedHandler implements EventHandler<DragEvent> {
	private DesignExceptionFlow flow;

	ExceptionFlowDragExitedHandler(DesignExceptionFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void handle(DragEvent de) {
		this.flow.delegate.onDragExited(de, null, 0);
	}
}
