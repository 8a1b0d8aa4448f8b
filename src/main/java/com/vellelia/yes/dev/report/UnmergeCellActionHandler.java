/*
 * Hands a new UnmergeCellCmdFactory to the aspect's doSelectionCmd, with null as the second
 * argument, so the selection command is built as an unmerge.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class UnmergeCellActionHandler implements EventHandler<ActionEvent> {

	private ReportBodyAspect aspect;

	UnmergeCellActionHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.doSelectionCmd(new UnmergeCellCmdFactory(this), null);
	}
}
