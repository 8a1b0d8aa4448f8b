/*
 * Forwards a mouse press on one of an object's shapes to that object's delegate, with the point
 * given in the parent's coordinates.
 */
package com.vellelia.yes.dev.datamigration.pane;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Shape;

final class ShapeMousePressHandler implements EventHandler<MouseEvent> {
	private AbstractDataMigrationObject targetObject;
	private Shape shape;

	ShapeMousePressHandler(AbstractDataMigrationObject targetObject, Shape shape) {
		this.targetObject = targetObject;
		this.shape = shape;
	}

	@Override
	public final void handle(MouseEvent event) {
		MouseEvent mouseEvent = event;
		// Event coordinates are local to the shape: a press at (5, 5) on a shape moved by (100,
		// 40) becomes (105, 45).
		Point2D p = this.shape.localToParent(mouseEvent.getX(), mouseEvent.getY());
		// The cast truncates toward zero, so 105.7 becomes 105.
		int x = (int) p.getX();
		int y = (int) p.getY();
		this.targetObject.delegate.mousePressed(mouseEvent, x, y, this.targetObject);
	}
}
