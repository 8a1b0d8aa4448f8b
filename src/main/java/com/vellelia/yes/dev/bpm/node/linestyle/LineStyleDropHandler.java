/*
 * Forwards a drop on the line to its delegate's onDragDropped, passing null and 0 as the other two
 * arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class LineStyleDropHandler implements EventHandler<DragEvent> {
	private BaseLineStyle line;

	LineStyleDropHandler(BaseLineStyle line) {
		this.line = line;
	}

	@Override
	public final void handle(DragEvent event) {
		this.line.delegate.onDragDropped(event, null, 0);
	}
}
