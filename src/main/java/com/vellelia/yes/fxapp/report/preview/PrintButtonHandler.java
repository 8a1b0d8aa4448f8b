/*
 * Button handler that prints the pane's prepared papers; the pane reports a print failure only as
 * a stack trace.
 */
package com.vellelia.yes.fxapp.report.preview;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class PrintButtonHandler implements EventHandler<ActionEvent> {

	private PrintPreviewPane pane;

	PrintButtonHandler(PrintPreviewPane pane) {
		this.pane = pane;
	}

	@Override
	public final void handle(ActionEvent event) {
        pane.print();
	}
}
