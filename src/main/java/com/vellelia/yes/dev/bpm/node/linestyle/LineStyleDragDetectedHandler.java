/*
 * Forwards a drag-detected mouse event on the line to the line's delegate's onDragDetected, with
 * null and 0 as the other arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class LineStyleDragDetectedHandler implements EventHandler<MouseEvent> {
	private BaseLineStyle line;

	LineStyleDragDetectedHandler(BaseLineStyle line) {
		this.line = line;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.line.delegate.onDragDetected(event, null, 0);
	}
}
