/*
 * Passes a mouse-entered event on the line to its delegate's mouseEntered, with null and 0 as the
 * other two arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class LineStyleEnterHandler implements EventHandler<MouseEvent> {
	private BaseLineStyle line;

	LineStyleEnterHandler(BaseLineStyle line) {
		this.line = line;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.line.delegate.mouseEntered(event, null, 0);
	}
}
