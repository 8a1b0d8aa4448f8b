/*
 * Reports drags on a relation object's label to the canvas delegate, naming that object as the
 * target.
 */
package com.vellelia.yes.dev.relation.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

final class LabelMouseDraggedHandler implements EventHandler<MouseEvent> {
	private DesignRelationObject object;

	LabelMouseDraggedHandler(DesignRelationObject object) {
		this.object = object;
	}

	@Override
	public final void handle(MouseEvent e) {
		// Maps the label-local position into the label's parent coordinates, then truncates it to
		// int.
		Point2D p2d = this.object.label.localToParent(e.getX(), e.getY());
		int x = (int) p2d.getX();
		int y = (int) p2d.getY();

		this.object.canvas.getDelegate().mouseDragged(e, x, y, this.object);

		// 可阻止父类调用
		e.consume();
	}
}
