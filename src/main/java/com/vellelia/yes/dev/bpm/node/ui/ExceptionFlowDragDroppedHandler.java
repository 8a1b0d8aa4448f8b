/*
 * Forwards a drag-dropped event on an exception flow to its delegate's onDragDropped, passing null
 * and 0 as the other arguments.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class ExceptionFlowDragDroppedHandler implements EventHandler<DragEvent> {
	private DesignExceptionFlow flow;

	ExceptionFlowDragDroppedHandler(DesignExceptionFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void handle(DragEvent de) {
		this.flow.delegate.onDragDropped(de, null, 0);
	}
}
