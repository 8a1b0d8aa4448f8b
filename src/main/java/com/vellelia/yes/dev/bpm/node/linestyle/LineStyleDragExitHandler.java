/*
 * Passes a drag-exited event on the line to its delegate's onDragExited, with null and 0 as the
 * other two arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class LineStyleDragExitHandler implements EventHandler<DragEvent> {
	private BaseLineStyle line;

	LineStyleDragExitHandler(BaseLineStyle line) {
		this.line = line;
	}

	@Override
	public final void handle(DragEvent event) {
		this.line.delegate.onDragExited(event, null, 0);
	}
}
