/*
 * Acts as a styled grab handle for a design component. A press runs a click handler and a detected
 * drag runs a drag-start handler, each given this grabber and the component. markSelect shows the
 * move cursor only while the grabber is selected.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;

public class impl_MoveGrabber extends StackPane {

	BaseDesignComponent2 component = null;

	public impl_MoveGrabber(BaseDesignComponent2 component) {
		this.component = component;

		this.getStyleClass().add("move-grabber");

		this.addEventHandler(MouseEvent.MOUSE_PRESSED, new ComponentClickHandler(this, component));
		this.setOnDragDetected(new ComponentDragStartHandler(this, component));
	}

	public void markSelect(boolean select) {
		if (select) {
			this.setCursor(Cursor.MOVE);
		} else {
			this.setCursor(Cursor.DEFAULT);
		}
	}

}
