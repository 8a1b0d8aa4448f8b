/*
 * When a drag gesture reports done to the form, the shared DragDropSource is released, whatever
 * the outcome of the drop.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.dragdrop.DragDropSource;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DragDoneHandler implements EventHandler<DragEvent> {
	private impl_DesignForm2 form;

	DragDoneHandler(impl_DesignForm2 form) {
		this.form = form;
	}

	@Override
	public final void handle(DragEvent event) {
		DragDropSource.release();
		System.err.println("setOnDragDone");
	}
}
