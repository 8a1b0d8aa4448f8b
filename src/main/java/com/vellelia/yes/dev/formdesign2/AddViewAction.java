/*
 * Routes an action event to FormViewAspect.addView, always passing false; the event object itself
 * is never read.
 */
package com.vellelia.yes.dev.formdesign2;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class AddViewAction implements EventHandler<ActionEvent> {
	private FormViewAspect aspect;

	AddViewAction(FormViewAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.addView(false);
	}
}
