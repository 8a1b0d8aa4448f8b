/*
 * Passes a mouse-exited event on the line to its delegate's mouseExited, with null and 0 as the
 * other two arguments.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class LineStyleExitHandler implements EventHandler<MouseEvent> {
	private BaseLineStyle line;

	LineStyleExitHandler(BaseLineStyle line) {
		this.line = line;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.line.delegate.mouseExited(event, null, 0);
	}
}
