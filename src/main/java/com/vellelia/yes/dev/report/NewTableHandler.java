package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The new-table button: opens the table dialog for a new data table.
 */
final class NewTableHandler implements EventHandler<ActionEvent> {
	private ReportDataSourceAspect aspect;

	NewTableHandler(ReportDataSourceAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// Any Throwable, Errors included, is printed and swallowed rather than thrown out of the
		// handler.
		try {
			this.aspect.newTable();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
