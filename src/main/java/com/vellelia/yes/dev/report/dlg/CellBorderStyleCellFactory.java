/*
 * Cell factory for the border dialog's line style list; each call returns a new
 * CellBorderStyleListCell that renders the integer style codes.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;

final class CellBorderStyleCellFactory implements Callback<ListView<Integer>,ListCell<Integer>> {
	private ReportCellBorderDialog dialog;
    
    CellBorderStyleCellFactory(ReportCellBorderDialog dialog) {
    	this.dialog = dialog;
	}
	
	@Override
	public final ListCell<Integer> call(ListView<Integer> param) {
		return new CellBorderStyleListCell(this);
	}
}
