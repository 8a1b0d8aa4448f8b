/*
 * Routes press events to the report element the canvas resolves for the event.
 */
package com.vellelia.yes.dev.report.body;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MousePressedHandler implements EventHandler<MouseEvent> {
	private DesignReportCanvas canvas;
	
	MousePressedHandler(DesignReportCanvas canvas) {
		this.canvas = canvas;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
		IReportMouseListener listener = this.canvas.getTargetElement(mouseEvent);
		if (listener != null) {
			listener.mousePressed(mouseEvent, null);
		} else {
			// A press with no target element is not dropped; it calls endEdit on the canvas
			// instead.
			this.canvas.endEdit();
		}
	}
}
