/*
 * Button handler that closes the preview by asking the pane to pop it from its form.
 */
package com.vellelia.yes.fxapp.report.preview;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class CloseButtonHandler implements EventHandler<ActionEvent> {

	private PrintPreviewPane pane;

	CloseButtonHandler(PrintPreviewPane pane) {
		this.pane = pane;
	}

	@Override
	public final void handle(ActionEvent event) {
		pane.close();
	}
}
