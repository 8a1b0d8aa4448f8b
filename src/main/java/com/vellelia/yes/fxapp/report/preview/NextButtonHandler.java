/*
 * Advances the preview one page, only while the current index is below the page set's last index,
 * then redraws through build.
 */
package com.vellelia.yes.fxapp.report.preview;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class NextButtonHandler implements EventHandler<ActionEvent> {

	private PrintPreviewPane pane;

	NextButtonHandler(PrintPreviewPane pane) {
		this.pane = pane;
	}


	@Override
	public final void handle(ActionEvent event) {
        if (pane.currentIndex < pane.pageSet.size() - 1) {
            pane.currentIndex++;
            pane.build();
        }
	}
}
