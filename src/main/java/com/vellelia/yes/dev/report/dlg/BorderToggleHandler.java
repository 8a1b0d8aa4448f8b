/*
 * Keeps the border dialog's preview in step with a toggle button: each action sets the preview's
 * center line from the button's state and then redraws the preview.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ToggleButton;
import javafx.scene.paint.Color;

final class BorderToggleHandler implements EventHandler<ActionEvent> {
	
	private ReportCellFormatBorderDialog dialog;
	
	BorderToggleHandler(ReportCellFormatBorderDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void handle(ActionEvent event) {
		ToggleButton btn = (ToggleButton) event.getSource();
		// When selected, the center takes the dialog's current line style. When deselected, style
		// 0 is passed with the same colour. draw() runs in both cases so the change shows at once.
		if (btn.isSelected()) {
			dialog.preview.setHasCenter(dialog.getLineStyle(), dialog.cpLineColor.getValue());
		} else {
			dialog.preview.setHasCenter(0, dialog.cpLineColor.getValue());
		}
		dialog.preview.draw();
	}

}
