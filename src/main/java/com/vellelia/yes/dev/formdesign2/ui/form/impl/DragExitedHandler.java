/*
 * Clears the drop-target mark left by the last drag-over when the drag leaves the form, then
 * consumes the event.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DragExitedHandler implements EventHandler<DragEvent> {
	private impl_DesignForm2 form;

	DragExitedHandler(impl_DesignForm2 form) {
		this.form = form;
	}

	@Override
	public final void handle(DragEvent event) {
		DragEvent de = event;

		this.form.lightOffDrag(de);
		de.consume();

		System.err.println("setOnDragExited");
	}
}
