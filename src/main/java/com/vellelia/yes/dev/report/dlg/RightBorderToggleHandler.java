/*
 * Mirrors the right border toggle on the preview. A selected button gives the right side the
 * current line style and color, while an unselected one gives it style 0; the source must be a
 * ToggleButton for the cast.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ToggleButton;
import javafx.scene.paint.Color;

final class RightBorderToggleHandler implements EventHandler<ActionEvent> {
    private ReportCellFormatBorderDialog dialog;
    
    RightBorderToggleHandler(ReportCellFormatBorderDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void handle(ActionEvent actionEvent) {
		ToggleButton button = (ToggleButton)actionEvent.getSource();
		//绘制预览区域边框
		this.dialog.preview.setHasRight(button.isSelected() ? this.dialog.getLineStyle() : 0, this.dialog.cpLineColor.getValue());
		this.dialog.preview.draw();
	}
}
