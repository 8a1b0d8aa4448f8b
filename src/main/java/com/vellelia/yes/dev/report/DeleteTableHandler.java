package com.vellelia.yes.dev.report;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The delete-table button: deletes the selected data table after a confirmation.
 */
final class DeleteTableHandler implements EventHandler<ActionEvent> {
	private ReportDataSourceAspect aspect;

	DeleteTableHandler(ReportDataSourceAspect aspect) {
		this.aspect = aspect;
	}

	@Override
	public final void handle(ActionEvent event) {
		// Nothing is checked or caught here, unlike the new and modify handlers.
		this.aspect.deleteTable();
	}
}
