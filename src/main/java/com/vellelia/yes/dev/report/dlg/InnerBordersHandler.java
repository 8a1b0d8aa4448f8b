/*
 * Turns on both inner borders at once. It selects the VCenter and Center toggle buttons, then
 * applies the dialog's current line style and color to those two preview borders and redraws.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.paint.Color;

final class InnerBordersHandler implements EventHandler<ActionEvent> {
    private ReportCellFormatBorderDialog dialog;
    
    InnerBordersHandler(ReportCellFormatBorderDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void handle(ActionEvent actionEvent) {
		this.dialog.setVCenterBorderButton.setSelected(true);
		this.dialog.setCenterBorderButton.setSelected(true);
		
		//绘制预览区域边框
		this.dialog.preview.setHasVCenter(this.dialog.getLineStyle(), this.dialog.cpLineColor.getValue());
		this.dialog.preview.setHasCenter(this.dialog.getLineStyle(), this.dialog.cpLineColor.getValue());
		// Drawing after both setters repaints the preview once, with both lines in place.
		this.dialog.preview.draw();
	}
}
