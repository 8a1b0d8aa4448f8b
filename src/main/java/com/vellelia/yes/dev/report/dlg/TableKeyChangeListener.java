/*
 * Clears the field selection when the table key becomes empty: it writes the empty key back to the
 * table combo and drops the field list and its selection. Non-empty values do nothing here, and a
 * null value would throw at isEmpty.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TableKeyChangeListener implements ChangeListener<String> {
    private ReportCellDataDialog dialog;
    
    TableKeyChangeListener(ReportCellDataDialog dialog) {
    	this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
		String newVal = newValue;
		if (newVal.isEmpty()){
			//当前表格清空，则字段列表清空
			this.dialog.cmbCellTableKey.setValueEx(newVal);
			this.dialog.cmbCellFieldKey.setItems(null);
			this.dialog.cmbCellFieldKey.getSelectionModel().select(-1);
		}
	}
}
