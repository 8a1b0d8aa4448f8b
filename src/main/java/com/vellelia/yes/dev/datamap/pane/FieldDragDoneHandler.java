/*
 * Mouse handler that finishes a field's drag, then restores the canvas cursor and makes the
 * field's delete button visible.
 */
package com.vellelia.yes.dev.datamap.pane;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;

/**
 * Ends a field drag; does nothing unless a drag actually happened.
 */
final class FieldDragDoneHandler implements EventHandler<MouseEvent> {
	private DataMapBaseField field;

	FieldDragDoneHandler(DataMapBaseField baseField) {
		this.field = baseField;
	}

	@Override
	public final void handle(MouseEvent event) {
		if (this.field.dragged) {
			this.field.dragDone();
			// Clearing the flag means later events skip this block until a new drag sets it again.
			this.field.dragged = false;
			this.field.canvas.setCursor(Cursor.DEFAULT);
			this.field.deleteBtn.setVisible(true);
		}
	}
}
