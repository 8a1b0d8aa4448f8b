package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The right-align button: aligns the selected cells to the right.
 */
final class CenterAlignHandler implements EventHandler<ActionEvent> {

	/**
	 * Package-visible and final, so the factory given this handler can reach the toggles.
	 */
	final ReportBodyAspect aspect;

	CenterAlignHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The value passed on is null. RightAlignCmdFactory does not read it.
		this.aspect.doSelectionCmd(new RightAlignCmdFactory(this), null);
	}
}
