/*
 * Reports presses on a relation object's label to the canvas delegate, naming that object as the
 * target.
 */
package com.vellelia.yes.dev.relation.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

final class LabelMousePressedHandler implements EventHandler<MouseEvent> {
	private DesignRelationObject object;

	LabelMousePressedHandler(DesignRelationObject object) {
		this.object = object;
	}

	@Override
	public final void handle(MouseEvent e) {
		// Unlike the drag handler, this one does not consume the event after converting to parent
		// coordinates.
		Point2D p2d = this.object.label.localToParent(e.getX(), e.getY());
		int x = (int) p2d.getX();
		int y = (int) p2d.getY();

		this.object.canvas.getDelegate().mousePressed(e, x, y, this.object);
	}
}
