/*
 * Supplies the cells for a string ListView: each call builds a new BorderPositionCell and hands it
 * this factory, which keeps the ReportCellBorderDialog it was built with.
 */
package com.vellelia.yes.dev.report.dlg;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;

final class BorderListCellFactory implements Callback<ListView<String>, ListCell<String>> {
	
	/**
	 * Set once by the constructor and kept for the factory's lifetime.
	 */
	private ReportCellBorderDialog dialog;

	BorderListCellFactory(ReportCellBorderDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final ListCell<String> call(ListView<String> param) {
		return new BorderPositionCell(this);
	}

}
