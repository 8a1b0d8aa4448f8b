/*
 * Passes a mouse press on the line to its delegate's mousePressed, with null and 0 as the other
 * two arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class LineStylePressHandler implements EventHandler<MouseEvent> {
	private BaseLineStyle line;

	LineStylePressHandler(BaseLineStyle line) {
		this.line = line;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.line.delegate.mousePressed(event, null, 0);
	}
}
