/*
 * Mouse-press handler for the design canvas that passes the press to the delegate's mousePressed
 * only when neither selection flag is set.
 */
package com.vellelia.yes.dev.datamigration.pane;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CanvasMousePressHandler implements EventHandler<MouseEvent> {

	private DataMigrationDesignCanvas canvas;

	CanvasMousePressHandler(DataMigrationDesignCanvas _canvas) {
		this.canvas = _canvas;
	}

	@Override
	public final void handle(MouseEvent mouseEvent) {
		int x = (int) mouseEvent.getX();
		int y = (int) mouseEvent.getY();
		// One flag is cleared per press: with both set, the first press clears the hint flag, the
		// second clears the object flag, and the third reaches mousePressed.
		if (this.canvas.delegate.isHintComboSelected()) {
			this.canvas.delegate.setHintComboSelected(false);
		} else {
			if (this.canvas.delegate.isObjectSelected()) {
				this.canvas.delegate.setObjectSelected(false);
			} else {
				this.canvas.delegate.mousePressed(mouseEvent, x, y, null);
			}
		}
	}
}
