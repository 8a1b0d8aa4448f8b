package com.vellelia.yes.dev.report;

import com.vellelia.yes.dev.fxext.listview.ListModel;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.report.cmd.CreateNewTableCmd;
import com.vellelia.yigo.meta.report.MetaReportDataTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The confirm button of the new-table dialog: a key already in the list is refused with a prompt
 * (the dialog shows again), otherwise the table is added as one command.
 */
final class CreateTableHandler implements EventHandler<ActionEvent> {
	private ReportDataSourceAspect aspect;
	private ReportTableProfileDialog dialog;

	CreateTableHandler(ReportDataSourceAspect aspect, ReportTableProfileDialog dialog) {
		this.aspect = aspect;
		this.dialog = dialog;
	}

	@Override
	public final void handle(ActionEvent event) {
		MetaReportDataTable tableInfo = this.dialog.getTableInfo();
		ListModel tableModel = this.aspect.tableList.getModel();
		// Column 0 of each row holds a table key. The match is exact and case-sensitive, as
		// String.equals is.
		int len = tableModel.getRows().size();
		for (int i = 0; i < len; i++) {
			// Every row needs a non-null value in column 0, or toString throws.
			Object key = tableModel.getValue(i, 0);
			if (key.toString().equals(tableInfo.getKey())) {
				// The dialog is put back on screen before the prompt, and nothing is added.
				this.dialog.show();
				this.aspect.showPromptDialog(StringTable.getString("Report", "PromptTableKeyRepeat"));
				return;
			}
		}
		// An empty list skips the loop, so the table is always added.
		this.aspect.doCmd(new CreateNewTableCmd(this.aspect, tableInfo));
	}
}
