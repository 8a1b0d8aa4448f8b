package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The modify-table button: opens the table dialog for the selected data table.
 */
final class ModifyTableHandler implements EventHandler<ActionEvent> {
	private ReportDataSourceAspect aspect;

	ModifyTableHandler(ReportDataSourceAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// Any Throwable, Errors included, is printed and swallowed, so nothing reaches the event
		// dispatch.
		try {
			this.aspect.modifyTable();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
