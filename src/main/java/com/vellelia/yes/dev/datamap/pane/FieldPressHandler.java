/*
 * On mouse press it selects the field and records the press point as startX/startY. The point is
 * converted from the shape's local coordinates to its parent's. FieldDragHandler later pairs this
 * start with the drag end when it calls dragOver.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Shape;

final class FieldPressHandler implements EventHandler<MouseEvent> {
	private Shape shape;

	private DataMapBaseField field;

	FieldPressHandler(DataMapBaseField field, Shape shape) {
		this.field = field;
		this.shape = shape;
	}

	public final void handle(MouseEvent event) {
		this.field.setSelectedState();
		MouseEvent ev = event;
		Point2D point = this.shape.localToParent(ev.getX(), ev.getY());
		this.field.startX = point.getX();
		this.field.startY = point.getY();
	}
}
