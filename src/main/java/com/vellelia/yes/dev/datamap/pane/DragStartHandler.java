/*
 * On mouse press on the chooser's title rectangle, converts the pointer into parent coordinates,
 * stores it as the drag start and marks the chooser as selected.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

final class DragStartHandler implements EventHandler<MouseEvent> {
	private DataMapFeedbackChooser chooser;

	DragStartHandler(DataMapFeedbackChooser feedbackChooser) {
		this.chooser = feedbackChooser;
	}

	@Override
	public final void handle(MouseEvent mouseEvent) {
		// These start coordinates are later paired with DragHandler's end point in dragOver.
		Point2D point = this.chooser.titleRect.localToParent(mouseEvent.getX(), mouseEvent.getY());
		this.chooser.startX = point.getX();
		this.chooser.startY = point.getY();
		this.chooser.setSelectedState();
	}
}
