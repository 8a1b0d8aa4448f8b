/*
 * Clears underlining by storing -1 as the aspect's underline style and applying it.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class UnderlineClearHandler implements EventHandler<ActionEvent> {
	
	private ReportBodyAspect aspect;

	UnderlineClearHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The stored -1 is what UnderlineApplyHandler later turns into style 0.
		this.aspect.underlineStyle = -1;
		this.aspect.setUnderLineStyle(this.aspect.underlineStyle);
	}

}
