/*
 * Removes the selected row from the parameter list, then renumbers the sequence column so the
 * remaining rows read 1, 2, 3 in order.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import com.vellelia.yes.dev.fxext.listview.ListViewEx;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class DeleteRowHandler implements EventHandler<ActionEvent> {

	private ParameterDialog dialog;
	private ListViewEx listView;
	
	DeleteRowHandler(ParameterDialog dialog, ListViewEx listView) {
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public final void handle(ActionEvent event) {
		int selectedIndex = listView.getSelectionModel().getSelectedIndex();
		// -1 means nothing is selected, and then the click does nothing.
		if (selectedIndex != -1) {
			dialog.listModel.deleteRow(selectedIndex);
			// When the deleted row was the last one, the size equals the old index and earlier
			// numbers are still correct, so renumbering is skipped.
			if (selectedIndex != dialog.listModel.getRows().size()) {
				for (int i = 0; i < dialog.listModel.getRows().size(); i++) {
					dialog.listModel.setValue(i, 0, (i + 1) + "");
				}
			}
		}
	}

}
