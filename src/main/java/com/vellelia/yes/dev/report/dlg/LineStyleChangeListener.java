/*
 * When the line style selection changes, stores the selected style in the dialog's style map under
 * the border position currently selected, so each position keeps its own style.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class LineStyleChangeListener implements ChangeListener<Number> {
    private ReportCellBorderDialog dialog;
    
    LineStyleChangeListener(ReportCellBorderDialog dialog) {
    	this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		// A cleared style selection is skipped, which also avoids unboxing null into the int
		// below.
		if (this.dialog.lineStyleList.getSelectionModel().getSelectedItem() != null) {
			String borderPos = this.dialog.borderList.getSelectionModel().getSelectedItem();
			int lineStyle = this.dialog.lineStyleList.getSelectionModel().getSelectedItem();

			//记录当前边线的线型
			this.dialog.borderStyleMap.put(borderPos, lineStyle); 
		}
	}
}
