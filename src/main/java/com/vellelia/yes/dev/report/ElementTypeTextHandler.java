/*
 * On action, sets the aspect's elementType field to 1. No command is issued here.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ElementTypeTextHandler implements EventHandler<ActionEvent> {
	
	private ReportBodyAspect aspect;

	ElementTypeTextHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.elementType = 1;
	}
}
