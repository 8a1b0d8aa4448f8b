/*
 * Hands a new MergeCellCmdFactory to the aspect's doSelectionCmd, with null as the second
 * argument, so the selection command is built as a merge.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class MergeCellActionHandler implements EventHandler<ActionEvent> {

	private ReportBodyAspect aspect;

	MergeCellActionHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.doSelectionCmd(new MergeCellCmdFactory(this), null);
	}
}
