/*
 * Confirms the table profile dialog. A table key already used by another row of the aspect's table
 * list is rejected; otherwise the edited table info is applied through the aspect as a
 * ModifyTableCmd.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.cmd.ModifyTableCmd;
import com.vellelia.yigo.meta.report.MetaReportDataTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class TableProfileConfirmHandler implements EventHandler<ActionEvent> {
	
	private ReportDataSourceAspect aspect;
	private int rowIndex;
	private ReportTableProfileDialog dialog;
	
	TableProfileConfirmHandler(ReportDataSourceAspect aspect, ReportTableProfileDialog dialog, int rowIndex) {
		this.aspect = aspect;
		this.dialog = dialog;
		this.rowIndex = rowIndex;
	}

	@Override
	public final void handle(ActionEvent event) {
		MetaReportDataTable tableInfo = dialog.getTableInfo();
		ListModel tableModel = aspect.tableList.getModel();
		int len = tableModel.getRows().size();
		// Column 0 holds each row's key, and the edited row is skipped, so keeping its own key
		// passes. With keys A, B, C, editing row 1 to key A matches row 0 and is rejected.
		for (int i = 0; i < len; i++) {
			if(this.rowIndex == i) {
				continue;
			}
			Object key = tableModel.getValue(i, 0);
			if(key.toString().equals(tableInfo.getKey())) {
				// The dialog is shown again and a prompt appears; no command runs.
				this.dialog.show();
				this.aspect.showPromptDialog(StringTable.getString("Report", "PromptTableKeyRepeat"));
				return;
			}
		}
		ModifyTableCmd cmd = new ModifyTableCmd(this.aspect, this.rowIndex, tableInfo);
		this.aspect.doCmd(cmd);
	}

}
