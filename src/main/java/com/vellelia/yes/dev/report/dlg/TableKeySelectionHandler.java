/*
 * When a table key is picked, loads that table's field keys from fieldKeyMap into the field combo
 * and clears the field selection. A null combo value is looked up as the empty string, and a key
 * missing from the map leaves the field list unchanged.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class TableKeySelectionHandler implements EventHandler<ActionEvent> {
    private ReportCellDataDialog dialog;
    
    TableKeySelectionHandler(ReportCellDataDialog dialog) {
    	this.dialog = dialog;
	}
    @Override
	public final void handle(ActionEvent actionEvent) {
		String newTableKey = "";
		if (this.dialog.cmbCellTableKey.getValueEx() != null)
			newTableKey = this.dialog.cmbCellTableKey.getValueEx().toString();
		
		if (this.dialog.fieldKeyMap.containsKey(newTableKey)){
			//同步表格字段列表
			this.dialog.cmbCellFieldKey.setItems(this.dialog.fieldKeyMap.get(newTableKey));
			this.dialog.cmbCellFieldKey.getSelectionModel().select(-1);
		}
	}
}
