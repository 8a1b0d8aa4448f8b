/*
 * Forwards each mouse-moved event on the line to its delegate's mouseMoved, with null and 0 as the
 * other arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class LineStyleMoveHandler implements EventHandler<MouseEvent> {
	private BaseLineStyle line;

	LineStyleMoveHandler(BaseLineStyle line) {
		this.line = line;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.line.delegate.mouseMoved(event, null, 0);
	}
}
