/*
 * Hands each mouse event it receives to the pane's processDblClick, so every decision about what
 * the double click does is made by the pane.
 */
package com.vellelia.yes.dev.report.body;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ReportBodyDblClickHandler implements EventHandler<MouseEvent> {
	private ReportBodyPane pane;
	
	ReportBodyDblClickHandler(ReportBodyPane pane) {
		this.pane = pane;
	}
	public final void handle(MouseEvent e) {
		this.pane.processDblClick(e);
	}
}
