/*
 * Stores 2 as the aspect's underline style, then applies it. UnderlineApplyHandler reuses the
 * stored value.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class UnderlineDoubleHandler implements EventHandler<ActionEvent> {

	private ReportBodyAspect aspect;

	UnderlineDoubleHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.underlineStyle = 2;
		this.aspect.setUnderLineStyle(this.aspect.underlineStyle);
	}
}
