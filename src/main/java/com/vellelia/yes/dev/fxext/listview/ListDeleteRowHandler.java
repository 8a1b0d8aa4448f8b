/*
 * Action handler that deletes the selected row from the model and, when a sequence column exists,
 * rewrites column 0 of every remaining row as 1-based text.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ListDeleteRowHandler implements EventHandler<javafx.event.ActionEvent> {

	private ListModel model;
	private ListViewEx listView;

	ListDeleteRowHandler(final ListViewEx listView, final ListModel model) {
		this.listView = listView;
		this.model = model;
	}

	@Override
	public final void handle(final ActionEvent event) {
		final int selectIndex = listView.table.getSelectionModel().getSelectedIndex();

		// Nothing happens without a selection.
		if (selectIndex != -1) {
			this.model.deleteRow(selectIndex);

			if (model.hasSequenceColumn()) {
				// Deleting the last row leaves numbers 1 to n-1 intact, so renumbering runs only
				// after a middle row is removed; e.g. deleting index 1 of 5 rows renumbers rows 0
				// to 3 as "1" to "4".
				if (selectIndex != model.getRows().size()) {
					for (int i = 0; i < model.getRows().size(); i++) {
						model.setValue(i, 0, (i + 1) + "");
					}
				}
			}

		}
	}
}
