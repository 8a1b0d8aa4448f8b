/*
 * Cell factory for the format border dialog's line style list; each call creates a fresh
 * FormatBorderStyleListCell to draw the integer style codes.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;

final class FormatBorderStyleCellFactory implements Callback<ListView<Integer>, ListCell<Integer>> {
    private ReportCellFormatBorderDialog dialog;
    
    FormatBorderStyleCellFactory(ReportCellFormatBorderDialog dialog) {
		this.dialog = dialog;
	}
    
	@Override
	public final ListCell<Integer> call(ListView<Integer> paramP) {
		return new FormatBorderStyleListCell(this);
	}
}
