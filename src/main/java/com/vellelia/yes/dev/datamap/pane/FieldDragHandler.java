/*
 * Drag handler for a field shape. Unless the canvas is linking, it marks the field as dragged and
 * stores the pointer, converted to the parent's coordinates, as the field's end point. Drag
 * feedback is drawn only while that point is inside the table's bounds.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Shape;

final class FieldDragHandler implements EventHandler<MouseEvent> {
	private Shape shape;

	private DataMapBaseField field;

	FieldDragHandler(DataMapBaseField field, Shape shape) {
		this.field = field;
		this.shape = shape;
	}

	public final void handle(MouseEvent event) {
		MouseEvent ev = event;
		if (!this.field.canvas.isLinking()) {
			if (!this.field.dragged)
				this.field.dragged = true;
			Point2D point = this.shape.localToParent(ev.getX(), ev.getY());
			this.field.endX = point.getX();
			this.field.endY = point.getY();
			// A point outside the table still updates endX/endY, but dragOver is not called, the
			// cursor stays as it was and the delete button keeps its visibility.
			if (this.field.table.getBounds().contains(point)) {
				this.field.dragOver(this.field.startX, this.field.startY, this.field.endX, this.field.endY);
				this.field.canvas.setCursor(Cursor.MOVE);
				this.field.deleteBtn.setVisible(false);
			}
		}
	}	
}
