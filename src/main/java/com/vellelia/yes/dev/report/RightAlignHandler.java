/*
 * On each action, hands a BottomAlignFactory built over this handler to the aspect's selection
 * command with a null value; that factory decides which command is made.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The vertical-centre button: centres the selected cells vertically.
 */
final class RightAlignHandler implements EventHandler<ActionEvent> {

	final ReportBodyAspect aspect;

	RightAlignHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.doSelectionCmd(new BottomAlignFactory(this), null);
	}
}
