/*
 * Hands a drop on the form to impl_DesignForm2.dragDrop, which uses the target remembered from the
 * last drag-over.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DragDroppedHandler implements EventHandler<DragEvent> {
	private impl_DesignForm2 form;

	DragDroppedHandler(impl_DesignForm2 form) {
		this.form = form;
	}

	@Override
	public final void handle(DragEvent event) {
		this.form.dragDrop();
	}
}
