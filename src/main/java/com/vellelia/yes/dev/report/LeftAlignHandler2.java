/*
 * On each action, hands a CenterAlignCmdFactory built over this handler to the aspect's selection
 * command with a null value, so the selected cells get centre alignment.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The centre-align button: centres the selected cells horizontally.
 */
final class LeftAlignHandler2 implements EventHandler<ActionEvent> {

	final ReportBodyAspect aspect;

	LeftAlignHandler2(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.doSelectionCmd(new CenterAlignCmdFactory(this), null);
	}
}
