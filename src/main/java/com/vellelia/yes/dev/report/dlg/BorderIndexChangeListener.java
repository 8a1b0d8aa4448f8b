/*
 * When the border list's selected index changes, the dialog first saves the border settings for
 * the old index and then loads those for the new index, so the old position is handled before the
 * display moves on.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class BorderIndexChangeListener implements ChangeListener<Number> {
    private ReportCellBorderDialog dialog;
    
    BorderIndexChangeListener(ReportCellBorderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		Number oldIndex = oldValue;
		Number newIndex = newValue;
		
		this.dialog.saveOldBorderInfo(oldIndex.intValue());
		this.dialog.updateNewBorderInfo(newIndex.intValue());
	}
}
