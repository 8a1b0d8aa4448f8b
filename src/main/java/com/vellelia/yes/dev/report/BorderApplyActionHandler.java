/*
 * Reapplies the option last stored in the aspect's borderOpt field, so it repeats whichever border
 * the border-menu handlers selected most recently.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class BorderApplyActionHandler implements EventHandler<ActionEvent> {

	private ReportBodyAspect aspect;

	BorderApplyActionHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.setBorder(this.aspect.borderOpt);
	}
}
