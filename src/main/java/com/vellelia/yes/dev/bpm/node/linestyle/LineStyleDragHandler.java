/*
 * Forwards each mouse-dragged event on the line to its delegate's mouseDragged, with null and 0 as
 * the other arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class LineStyleDragHandler implements EventHandler<MouseEvent> {
	private BaseLineStyle line;

	LineStyleDragHandler(BaseLineStyle line) {
		this.line = line;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.line.delegate.mouseDragged(event, null, 0);
	}
}
