/*
 * Reports drags on a shape belonging to a relation line to the canvas delegate, naming the line as
 * the target.
 */
package com.vellelia.yes.dev.relation.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Shape;

final class LineMouseDraggedHandler implements EventHandler<MouseEvent> {
	private Shape shape;
	private DesignRelationLine line;

	LineMouseDraggedHandler(DesignRelationLine line, Shape shape) {
		this.line = line;
		this.shape = shape;
	}

	@Override
	public final void handle(MouseEvent e) {
		// Coordinates come from the given shape, not the line: they are mapped to the shape's
		// parent and truncated, so 10.6 becomes 10.
		Point2D p2d = this.shape.localToParent(e.getX(), e.getY());
		int x = (int) p2d.getX();
		int y = (int) p2d.getY();
		this.line.canvas.getDelegate().mouseDragged(e, x, y, this.line);
	}
}
