/*
 * Button handler that starts the pane's PDF export, which first shows a save dialog.
 */
package com.vellelia.yes.fxapp.report.preview;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ExportButtonHandler implements EventHandler<ActionEvent> {

	private PrintPreviewPane pane;

	ExportButtonHandler(PrintPreviewPane pane) {
		this.pane = pane;
	}

	@Override
	public final void handle(ActionEvent event) {
    	pane.export();
	}
}
