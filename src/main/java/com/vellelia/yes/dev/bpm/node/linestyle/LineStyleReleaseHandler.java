/*
 * Passes a mouse release on the line to its delegate's mouseReleased, with null and 0 as the other
 * two arguments of the call.
 */
package com.vellelia.yes.dev.bpm.node.linestyle;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class LineStyleReleaseHandler implements EventHandler<MouseEvent> {
	private BaseLineStyle line;

	LineStyleReleaseHandler(BaseLineStyle line) {
		this.line = line;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.line.delegate.mouseReleased(event, null, 0);
	}
}
