/*
 * Passes each mouse event it receives straight to the canvas's handleCursor.
 */
package com.vellelia.yes.dev.report.body;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CursorHandler implements EventHandler<MouseEvent> {
	private DesignReportCanvas canvas;
	
	CursorHandler(DesignReportCanvas canvas) {
		this.canvas = canvas;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
		this.canvas.handleCursor(mouseEvent);
	}
}
