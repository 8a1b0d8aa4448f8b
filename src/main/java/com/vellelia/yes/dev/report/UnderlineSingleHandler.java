/*
 * Stores 1 as the aspect's underline style, then applies it. UnderlineApplyHandler reuses the
 * stored value.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class UnderlineSingleHandler implements EventHandler<ActionEvent> {

	private ReportBodyAspect aspect;

	UnderlineSingleHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.underlineStyle = 1;
		this.aspect.setUnderLineStyle(this.aspect.underlineStyle);
	}

}
