/*
 * Drag handler for an object shape. It sets the move cursor and stores the pointer, in the
 * parent's coordinates, as the object's end point. It then calls dragOver with the start and end
 * points.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Shape;

final class ObjectDragHandler implements EventHandler<MouseEvent> {
	private Shape shape;

	private DataMapBaseObject object;

	ObjectDragHandler(DataMapBaseObject object, Shape shape) {
		this.object = object;
		this.shape = shape;
	}

	public final void handle(MouseEvent event) {
		MouseEvent ev = event;
		// The dashed rect is added once per drag, on the first event, guarded by the dragged flag.
		// Other code must clear that flag before the next drag can add it again.
		if (!this.object.dragged) {
			this.object.canvas.addDashedRect();
			this.object.dragged = true;
		}
		this.object.canvas.setCursor(Cursor.MOVE);
		Point2D point = this.shape.localToParent(ev.getX(), ev.getY());
		this.object.endX = point.getX();
		this.object.endY = point.getY();
		this.object.dragOver(this.object.startX, this.object.startY, this.object.endX, this.object.endY);
	}
}
