/*
 * Action handler that sets the left edge of the border dialog's preview from a toggle button, then
 * repaints the preview.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ToggleButton;
import javafx.scene.paint.Color;

final class BorderLeftHandler implements EventHandler<ActionEvent> {
	private ReportCellFormatBorderDialog dialog;

	BorderLeftHandler(ReportCellFormatBorderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The event source must be a ToggleButton, or this cast throws ClassCastException.
		ToggleButton toggleButton = (ToggleButton) event.getSource();
		// A deselected button passes style 0 instead of the dialog's line style; the colour
		// picker's value is passed in both cases.
		dialog.preview.setHasLeft(toggleButton.isSelected() ? dialog.getLineStyle() : 0,
				this.dialog.cpLineColor.getValue());
		dialog.preview.draw();
	}
}
