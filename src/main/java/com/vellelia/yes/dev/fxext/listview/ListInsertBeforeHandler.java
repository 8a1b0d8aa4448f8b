/*
 * Action handler that inserts a row above the selected one, or at the top when nothing is
 * selected, selects it, and renumbers column 0 from that row to the end when the model has a
 * sequence column.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ListInsertBeforeHandler implements EventHandler<ActionEvent> {
	private ListViewEx listView;

	ListInsertBeforeHandler(final ListViewEx listView) {
		this.listView = listView;
	}

	@Override
	public final void handle(final ActionEvent event) {

		int index = listView.table.getSelectionModel().getSelectedIndex();
		if (index == -1) {
			index = 0;
		}

		listView.model.insertRow(index, false);
		listView.getSelectionModel().select(index);

		if (listView.model.hasSequenceColumn()) {
			// The new row takes its index plus one, e.g. inserting before index 2 gives it "3" and
			// shifts later rows to 4, 5 and onwards.
			listView.model.setValue(index, 0, (index + 1) + "");

			if (index != listView.model.getRows().size()) {
				for (int i = index + 1; i < listView.model.getRows().size(); i++) {
					listView.model.setValue(i, 0, (i + 1) + "");
				}
			}
		}
	}
}
