/*
 * Mouse handler that asks the chooser's canvas to hide its move rectangle.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class HideMoveRectHandler implements EventHandler<MouseEvent> {
	private DataMapFeedbackChooser chooser;

	HideMoveRectHandler(DataMapFeedbackChooser feedbackChooser) {
		this.chooser = feedbackChooser;
	}

	@Override
	public final void handle(MouseEvent event) {
		// Takes no argument, unlike showMoveRect, which receives the chooser.
		this.chooser.canvas.hideMoveRect();
	}
}
