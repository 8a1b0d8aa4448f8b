/*
 * Reports mouse releases on a relation object's label to the canvas delegate, naming that object
 * as the target.
 */
package com.vellelia.yes.dev.relation.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

final class LabelMouseReleasedHandler implements EventHandler<MouseEvent> {
	private DesignRelationObject object;

	LabelMouseReleasedHandler(DesignRelationObject object) {
		this.object = object;
	}

	@Override
	public final void handle(MouseEvent e) {
		// Maps the label-local position into parent coordinates and truncates it, so 8.9 becomes
		// 8.
		Point2D p2d = this.object.label.localToParent(e.getX(), e.getY());
		int x = (int) p2d.getX();
		int y = (int) p2d.getY();

		this.object.canvas.getDelegate().mouseReleased(e, x, y, this.object);
	}
}
