/*
 * Routes an action event to FormViewAspect.editView; the event object itself is never read, and no
 * arguments are passed.
 */
package com.vellelia.yes.dev.formdesign2;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class EditViewAction implements EventHandler<ActionEvent> {
	private FormViewAspect aspect;

	EditViewAction(FormViewAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.editView();
	}
}
