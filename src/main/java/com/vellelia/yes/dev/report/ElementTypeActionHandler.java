/*
 * On each action sets the aspect's elementType field to 3 and does nothing else, so any effect
 * depends on later reads of that field.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ElementTypeActionHandler implements EventHandler<ActionEvent> {

	private ReportBodyAspect aspect;

	ElementTypeActionHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.elementType = 3;
	}
}
