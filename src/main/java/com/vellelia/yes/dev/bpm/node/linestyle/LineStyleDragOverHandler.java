/*
 * Passes a drag-over event on the line to its delegate's onDragOver, with null and 0 as the other
 * two arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class LineStyleDragOverHandler implements EventHandler<DragEvent> {
	private BaseLineStyle line;

	LineStyleDragOverHandler(BaseLineStyle line) {
		this.line = line;
	}

	@Override
	public final void handle(DragEvent event) {
		this.line.delegate.onDragOver(event, null, 0);
	}
}
