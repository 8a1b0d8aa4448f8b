/*
 * Appends a row to the end of the parameter list, numbers it, and selects it.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import com.vellelia.yes.dev.fxext.listview.ListViewEx;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InsertRowHandler implements EventHandler<ActionEvent> {

	private ParameterDialog dialog;
	private ListViewEx listView;

	InsertRowHandler(ParameterDialog dialog, ListViewEx listView) {
		this.dialog = dialog;
		this.listView = listView;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The current row count is the index the appended row takes; for example, three rows give
		// index 3 and sequence value 4.
		int index = dialog.listModel.getRows().size();
		dialog.listModel.insertRow(index, false);
		dialog.listModel.setValue(index, 0,index + 1);
		listView.requestLayout();
		listView.getSelectionModel().select(index);
	}

}
