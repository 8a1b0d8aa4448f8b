/*
 * Steps the preview back one page when the current index is above zero, then redraws through
 * build; otherwise it does nothing.
 */
package com.vellelia.yes.fxapp.report.preview;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class PreviousButtonHandler implements EventHandler<ActionEvent> {

	private PrintPreviewPane pane;

	PreviousButtonHandler(PrintPreviewPane pane) {
		this.pane = pane;
	}


	@Override
	public final void handle(ActionEvent event) {
        if (pane.currentIndex > 0) {
            pane.currentIndex--;
            pane.build();
        }
	}
}
