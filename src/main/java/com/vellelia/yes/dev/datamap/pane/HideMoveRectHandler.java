package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Hides the canvas move rectangle when a mouse event reaches the chooser.
 */
final class HideMoveRectHandler implements EventHandler<MouseEvent> {
	private DataMapFeedbackChooser chooser;

	HideMoveRectHandler(DataMapFeedbackChooser paramDataMapFeedbackChooser) {
		this.chooser = paramDataMapFeedbackChooser;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.chooser.canvas.hideMoveRect();
	}
}
