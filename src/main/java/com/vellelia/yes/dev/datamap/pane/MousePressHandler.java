/*
 * Drops selections when the canvas is pressed outside them and records the press point as the
 * canvas's start coordinates. The hint combo and the selected model are checked separately, so one
 * press can clear both.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Rectangle;

final class MousePressHandler implements EventHandler<MouseEvent> {
	private DataMapDesignCanvas canvas;

	MousePressHandler(DataMapDesignCanvas paramCanvas) {
		this.canvas = paramCanvas;
	}

	@Override
	public final void handle(MouseEvent mouseEvent) {
		this.canvas.startX = mouseEvent.getX();
		this.canvas.startY = mouseEvent.getY();

		if (this.canvas.selectedHintCombo != null) {
			Bounds bounds = this.canvas.selectedHintCombo.getBoundsInParent();
			// The hit area is the combo's bounds in its parent widened by 31 units to the right.
			// Example: minX 10 and width 100 give a span of 10 to 141, so a press at x=135 keeps
			// the selection.
			Rectangle tempRect = new Rectangle(bounds.getMinX(), bounds.getMinY(), bounds.getWidth() + 31.0D, bounds.getHeight());
			if (!tempRect.contains(this.canvas.startX, this.canvas.startY)) {
				this.canvas.setSelectedHintCombo(null);
			}
		}

		// A press inside the selected model's bounds keeps it selected, leaving it for later drag
		// handling.
		if ((this.canvas.selectedModel != null)
				&& (!this.canvas.selectedModel.getBounds().contains(this.canvas.startX, this.canvas.startY))) {
			this.canvas.setSelectedModel(null);
		}
	}
}
