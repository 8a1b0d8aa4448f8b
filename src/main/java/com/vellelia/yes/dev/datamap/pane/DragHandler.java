/*
 * Tracks a chooser drag. The first drag event adds the canvas's dashed rectangle, and each event
 * records the pointer as end coordinates and calls dragOver with the start point saved by the
 * start handler.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

final class DragHandler implements EventHandler<MouseEvent> {
	private DataMapFeedbackChooser chooser;

	DragHandler(DataMapFeedbackChooser feedbackChooser) {
		this.chooser = feedbackChooser;
	}

	@Override
	public final void handle(MouseEvent mouseEvent) {
		// The flag limits the dashed rectangle to one per drag, and the end handler checks it too.
		if (!this.chooser.dragged) {
			this.chooser.canvas.addDashedRect();
			this.chooser.dragged = true;
		}

		this.chooser.canvas.setCursor(Cursor.MOVE);

		// Converted to parent coordinates, the same space DragStartHandler uses, so start and end
		// points compare directly.
		Point2D point = this.chooser.titleRect.localToParent(mouseEvent.getX(), mouseEvent.getY());
		this.chooser.endX = point.getX();
		this.chooser.endY = point.getY();
		this.chooser.dragOver(this.chooser.startX, this.chooser.startY, this.chooser.endX, this.chooser.endY);
	}
}
