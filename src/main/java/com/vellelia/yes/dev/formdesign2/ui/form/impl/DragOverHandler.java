/*
 * Accepts copy or move for string drags that did not start on the form, and refreshes the target
 * highlight as the pointer moves.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;

final class DragOverHandler implements EventHandler<DragEvent> {
	private impl_DesignForm2 form;

	DragOverHandler(impl_DesignForm2 form) {
		this.form = form;
	}

	@Override
	public final void handle(DragEvent event) {
		DragEvent de = event;

		if (de.getGestureSource() != this.form) {
			if (de.getDragboard().hasString()) {
				// Without this accept, JavaFX does not deliver the drop to the form.
				de.acceptTransferModes(TransferMode.COPY_OR_MOVE);
				this.form.lightOnDrag(de);
			}
		}
		de.consume();
	}
}
