package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class UnderlineApplyHandler implements EventHandler<ActionEvent> {
	
	private ReportBodyAspect aspect;
	
	UnderlineApplyHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// falls back to style 0 when no underline style is set
		this.aspect.setUnderLineStyle(this.aspect.underlineStyle == -1 ? 0: this.aspect.underlineStyle);
	}

}
