/*
 * Routes release events to the element the canvas resolves for the event. Unlike the press
 * handler, it takes no action when no target is found.
 */
package com.vellelia.yes.dev.report.body;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseReleasedHandler implements EventHandler<MouseEvent> {
	private DesignReportCanvas canvas;
	
	MouseReleasedHandler(DesignReportCanvas canvas) {
		this.canvas = canvas;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
		IReportMouseListener listener = this.canvas.getTargetElement(mouseEvent);
		if (listener != null) {
			listener.mouseReleased(mouseEvent, null);
		}
	}
}
