/*
 * Switches the column-expand type, source type, formula and key controls as one group from a
 * selection index, so the four always share one enabled state.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Index 0 enables the four column-expand controls, 1 disables them; other values and null leave
 * them alone.
 */
final class ColumnExpandDisableListener implements ChangeListener<Number> {
    private ReportCellDataDialog dialog;
    
    ColumnExpandDisableListener(ReportCellDataDialog dialog) {
    	this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		Number val = newValue;
		// A null index skips the switch, so the controls keep their last state.
		if (val != null) {
			switch (val.intValue()) {
			case 0:
				this.dialog.cmbCellColumnExpandType.setDisable(false);
				this.dialog.cmbCellColumnExpandSourceType.setDisable(false);
				this.dialog.cellColumnExpandFormula.setDisable(false);
				this.dialog.cellColumnExpandKey.setDisable(false);
				break;
			case 1:
				this.dialog.cmbCellColumnExpandType.setDisable(true);
				this.dialog.cmbCellColumnExpandSourceType.setDisable(true);
				this.dialog.cellColumnExpandFormula.setDisable(true);
				this.dialog.cellColumnExpandKey.setDisable(true);
				break;
			// Any other index, such as 2, also leaves the four controls unchanged.
			default:
				break;
			}
		}
	}
}
