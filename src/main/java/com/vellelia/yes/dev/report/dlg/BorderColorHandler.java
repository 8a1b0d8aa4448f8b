/*
 * Stores the color picker's current value in the dialog's border color map, keyed by the border
 * position selected in the list. Picking again for the same position overwrites its entry.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.paint.Color;

final class BorderColorHandler implements EventHandler<ActionEvent> {
    private ReportCellBorderDialog dialog;
    
    BorderColorHandler(ReportCellBorderDialog dialog) {
    	this.dialog = dialog;
	}
	@Override
	public final void handle(ActionEvent actionEvent) {
		String borderPos = this.dialog.borderList.getSelectionModel().getSelectedItem();
		Color borderColor = this.dialog.lineColor.getValue();

		//记录当前边线的颜色
		this.dialog.borderColorMap.put(borderPos, borderColor); 
	}
}
