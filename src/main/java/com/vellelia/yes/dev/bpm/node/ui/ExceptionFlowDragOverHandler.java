/*
 * Forwards a drag-over event on an exception flow to its delegate's onDragOver, passing null and 0
 * as the other arguments.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class ExceptionFlowDragOverHandler implements EventHandler<DragEvent> {
	private DesignExceptionFlow flow;

	ExceptionFlowDragOverHandler(DesignExceptionFlow flow) {
		this.flow = flow;
	}

	@Override
	public final void handle(DragEvent de) {
		this.flow.delegate.onDragOver(de, null, 0);
	}
}
