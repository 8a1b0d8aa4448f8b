/*
 * Starts and updates a rubber-band link line while the mouse is dragged. The line starts only when
 * a field is selected, no link is in progress and the pointer has left the field's table. It is
 * stored on the canvas with the source field as user data, for LinkReleaseHandler to read on
 * release.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Line;

final class LinkDragHandler implements EventHandler<MouseEvent> {
	private DataMapDesignCanvas canvas;

	LinkDragHandler(DataMapDesignCanvas paramCanvas) {
		this.canvas = paramCanvas;
	}

	@Override
	public final void handle(MouseEvent mouseEvent) {
		double x = mouseEvent.getX();
		double y = mouseEvent.getY();

		// Checking inLinking keeps a second drag event from starting another line once one exists.
		if (((this.canvas.selectedModel instanceof DataMapBaseField)) && (!this.canvas.inLinking)
				&& (!((DataMapBaseField) this.canvas.selectedModel).getTable().getBounds().contains(x, y))) {
			DataMapBaseField blockField = (DataMapBaseField) this.canvas.selectedModel;

			blockField.dragDone();

			// No line starts from a feedback-table field, and inLinking stays false in that case.
			if (!(blockField.getTable() instanceof DataMapFeedbackTable)) {
				double startX, startY;
				// The line anchors on the field edge nearer the pointer. Example: bounds x=100,
				// width=80 give a centre of 140, so pointer x=150 anchors at 180 and x=120 anchors
				// at 100.
				if (x > blockField.getBounds().getX() + blockField.getBounds().getWidth() / 2.0D) {
					startX = blockField.getBounds().getX() + blockField.getBounds().getWidth();
				} else {
					startX = blockField.getBounds().getX();
				}
				// Vertical middle of the field: y=50 with height=20 gives 60.
				startY = blockField.getBounds().getY() + blockField.getBounds().getHeight() / 2.0D;

				if (this.canvas.tempLine == null) {
					this.canvas.tempLine = new Line(startX, startY, x, y);
					// Dash pattern of 10 units drawn, then 5 units of gap.
					this.canvas.tempLine.getStrokeDashArray().setAll(new Double[]{Double.valueOf(10.0D), Double.valueOf(5.0D)});

					// The source field travels with the line, so the release handler can recover
					// it from the line alone.
					this.canvas.tempLine.setUserData(blockField);

					this.canvas.getChildren().add(this.canvas.tempLine);
				} else {
					this.canvas.tempLine.setEndX(x);
					this.canvas.tempLine.setEndY(y);
				}

				// From now on, drag events fall to the else branch and only move the line's end
				// point.
				this.canvas.inLinking = true;
			}
		} else if (this.canvas.tempLine != null) {
			this.canvas.tempLine.setEndX(x);
			this.canvas.tempLine.setEndY(y);
		}
	}
}
