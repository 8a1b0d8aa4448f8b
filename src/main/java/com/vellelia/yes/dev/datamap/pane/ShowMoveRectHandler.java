/*
 * Mouse handler that asks the chooser's canvas to show its move rectangle for that chooser.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ShowMoveRectHandler implements EventHandler<MouseEvent> {
	private DataMapFeedbackChooser chooser;

	ShowMoveRectHandler(DataMapFeedbackChooser feedbackChooser) {
		this.chooser = feedbackChooser;
	}

	@Override
	public final void handle(MouseEvent event) {
		// Passes the chooser itself, so the canvas can size or place the rectangle for it.
		this.chooser.canvas.showMoveRect(this.chooser);
	}
}
