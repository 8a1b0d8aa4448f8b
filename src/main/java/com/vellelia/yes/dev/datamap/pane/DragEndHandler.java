/*
 * Finishes a chooser drag on mouse release by calling dragDone, resetting the dragged flag and
 * restoring the default cursor.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

final class DragEndHandler implements EventHandler<MouseEvent> {
	private DataMapFeedbackChooser chooser;

	DragEndHandler(DataMapFeedbackChooser feedbackChooser) {
		this.chooser = feedbackChooser;
	}

	@Override
	public final void handle(MouseEvent event) {
		// Without this check, a plain click with no movement would still run dragDone.
		if (this.chooser.dragged) {
			this.chooser.dragDone();
			// Reset so that the next drag adds its dashed rectangle again.
			this.chooser.dragged = false;
			this.chooser.canvas.setCursor(Cursor.DEFAULT);
		}
	}
}
