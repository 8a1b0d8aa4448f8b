package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.report.cmd.RecreateDataSourceCmd;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The recreate button: builds the data tables again from the source form's data object, as one command.
 */
final class RecreateDataSourceHandler implements EventHandler<ActionEvent> {
	private ReportDataSourceAspect aspect;

	RecreateDataSourceHandler(ReportDataSourceAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// No confirmation is asked. The command is run as soon as the button fires.
		this.aspect.doCmd(new RecreateDataSourceCmd(this.aspect));
	}
}
