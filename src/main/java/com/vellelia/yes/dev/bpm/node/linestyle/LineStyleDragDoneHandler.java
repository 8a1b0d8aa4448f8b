/*
 * Passes a drag-done event on the line to its delegate's onDragDone, with null and 0 as the other
 * two arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class LineStyleDragDoneHandler implements EventHandler<DragEvent> {
	private BaseLineStyle line;

	LineStyleDragDoneHandler(BaseLineStyle line) {
		this.line = line;
	}

	@Override
	public final void handle(DragEvent event) {
		this.line.delegate.onDragDone(event, null, 0);
	}
}
