/*
 * Routes drag events to the report element the canvas resolves for the event. When
 * getTargetElement returns null, the drag is ignored.
 */
package com.vellelia.yes.dev.report.body;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class MouseDraggedHandler implements EventHandler<MouseEvent> {
	private DesignReportCanvas canvas;
	
	MouseDraggedHandler(DesignReportCanvas canvas) {
		this.canvas = canvas;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
		IReportMouseListener listener = this.canvas.getTargetElement(mouseEvent);
		if (listener != null) {
			listener.mouseDragged(mouseEvent, null);
		}
	}
}
