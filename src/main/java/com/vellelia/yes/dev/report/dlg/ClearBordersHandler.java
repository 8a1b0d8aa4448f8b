/*
 * Resets the border dialog to an empty state, with no toggle on and no side in the preview. The
 * toggles and the preview are updated by separate calls, so both groups are needed to keep them in
 * step.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * Deselects all six border toggles and clears every preview border.
 */
final class ClearBordersHandler implements EventHandler<ActionEvent> {
    private ReportCellFormatBorderDialog dialog;
    
    ClearBordersHandler(ReportCellFormatBorderDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void handle(ActionEvent actionEvent) {
		this.dialog.setTopBorderButton.setSelected(false);
		this.dialog.setVCenterBorderButton.setSelected(false);
		this.dialog.setBottomBorderButton.setSelected(false);		
		
		this.dialog.setLeftBorderButton.setSelected(false);
		this.dialog.setCenterBorderButton.setSelected(false);
		this.dialog.setRightBorderButton.setSelected(false);
		
		//绘制预览区域边框
		this.dialog.preview.setHasTop(0, null);
		// Every side gets style 0, the same value the toggle handlers pass to the preview when a
		// toggle is off, instead of the style from getLineStyle().
		this.dialog.preview.setHasVCenter(0, null);
		this.dialog.preview.setHasBottom(0, null);		
		
		this.dialog.preview.setHasLeft(0, null);
		this.dialog.preview.setHasCenter(0, null);
		this.dialog.preview.setHasRight(0, null);
		// One draw after all six sides are reset repaints the preview a single time.
		this.dialog.preview.draw();
	}
}
