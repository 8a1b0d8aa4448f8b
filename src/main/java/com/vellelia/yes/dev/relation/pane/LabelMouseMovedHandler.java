/*
 * Reports mouse moves over a relation object's label to the canvas delegate, naming that object as
 * the target.
 */
package com.vellelia.yes.dev.relation.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

final class LabelMouseMovedHandler implements EventHandler<MouseEvent> {
	private DesignRelationObject object;

	LabelMouseMovedHandler(DesignRelationObject object) {
		this.object = object;
	}

	@Override
	public final void handle(MouseEvent e) {
		// Maps the label-local position into parent coordinates before truncating it to int, so
		// 12.7 becomes 12.
		Point2D p2d = object.label.localToParent(e.getX(), e.getY());
		int x = (int) p2d.getX();
		int y = (int) p2d.getY();

		object.canvas.getDelegate().mouseMoved(e, x, y, object);
	}
}
