/*
 * On each action asks the aspect to run a column-selection command, supplying a fresh
 * DeleteColumnCmdFactory and null as the second argument.
 */
package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DeleteColumnActionHandler implements EventHandler<ActionEvent> {

	private ReportBodyAspect aspect;

	DeleteColumnActionHandler(ReportBodyAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		this.aspect.doColumnSelectionCmd(new DeleteColumnCmdFactory(this), null);
	}
}
