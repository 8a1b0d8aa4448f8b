/*
 * Forwards mouse movement over a shape to the operation delegate. It converts the event from the
 * shape's local coordinates into its parent's and truncates them to int: local (10.7, 5.2) on a
 * shape shifted by (100, 50) becomes (110, 55).
 */
package com.vellelia.yes.dev.datamigration.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Shape;

/**
 * hover事件代理类
 */
final class HoverMoveHandler implements EventHandler<MouseEvent> {
	private Shape shape;
	private AbstractDataMigrationObject targetObject;

	HoverMoveHandler(AbstractDataMigrationObject targetObject, Shape shape) {
		this.targetObject = targetObject;
		this.shape = shape;
	}

	@Override
	public final void handle(MouseEvent mouseEvent) {
		Point2D point2D = shape.localToParent(mouseEvent.getX(), mouseEvent.getY());
		int x = (int) point2D.getX();
		int y = (int) point2D.getY();
		this.targetObject.delegate.mouseMoved(mouseEvent, x, y, this.targetObject);
	}
}
