/*
 * Highlights the drop target under the pointer when a string-carrying drag from elsewhere enters
 * the form. The event is consumed either way.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class DragEnteredHandler implements EventHandler<DragEvent> {
	private impl_DesignForm2 form;

	DragEnteredHandler(impl_DesignForm2 form) {
		this.form = form;
	}

	@Override
	public final void handle(DragEvent event) {
		DragEvent de = event;

		if (de.getGestureSource() != this.form) {
			if (de.getDragboard().hasString()) {
				this.form.lightOnDrag(de);
			}
		}
		de.consume();
	}
}
