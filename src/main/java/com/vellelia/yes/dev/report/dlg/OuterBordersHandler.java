/*
 * Turns on all four outer borders. It selects the top, bottom, left and right toggle buttons so
 * their state matches the preview, then applies the current line style and color to each side and
 * redraws.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.paint.Color;

final class OuterBordersHandler implements EventHandler<ActionEvent> {
    private ReportCellFormatBorderDialog dialog;
    
    OuterBordersHandler(ReportCellFormatBorderDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void handle(ActionEvent actionEvent) {
		this.dialog.setTopBorderButton.setSelected(true);
		this.dialog.setBottomBorderButton.setSelected(true);
		this.dialog.setLeftBorderButton.setSelected(true);
		this.dialog.setRightBorderButton.setSelected(true);
		
		//绘制预览区域边框
		this.dialog.preview.setHasTop(this.dialog.getLineStyle(), this.dialog.cpLineColor.getValue());
		this.dialog.preview.setHasBottom(this.dialog.getLineStyle(), this.dialog.cpLineColor.getValue());
		this.dialog.preview.setHasLeft(this.dialog.getLineStyle(), this.dialog.cpLineColor.getValue());
		this.dialog.preview.setHasRight(this.dialog.getLineStyle(), this.dialog.cpLineColor.getValue());
		// A single draw after the four setters repaints the preview with every side in place.
		this.dialog.preview.draw();
	}
}
