/*
 * On each action passes a new BottomAlignCmdFactory, built with this handler, to the aspect's
 * doSelectionCmd, with null as the second argument.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class SelectionCmdActionHandler implements EventHandler<ActionEvent> {

	final ReportBodyAspect aspect;

	SelectionCmdActionHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.doSelectionCmd(new BottomAlignCmdFactory(this), null);
	}

}
