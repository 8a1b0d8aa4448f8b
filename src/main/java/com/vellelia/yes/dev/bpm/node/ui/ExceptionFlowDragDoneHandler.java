/*
 * Forwards a drag-done event on an exception flow to its delegate's onDragDone, passing null and 0
 * as the other arguments.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class ExceptionFlowDragDoneHandler implements EventHandler<DragEvent> {
	private DesignExceptionFlow flow;

	ExceptionFlowDragDoneHandler(DesignExceptionFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void handle(DragEvent de) {
		this.flow.delegate.onDragDone(de, null, 0);
	}
}
