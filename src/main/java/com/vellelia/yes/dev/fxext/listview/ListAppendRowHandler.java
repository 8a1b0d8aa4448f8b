/*
 * Action handler that inserts a row below the selection, or below the last row when nothing is
 * selected, selects the new row and, if the model has a sequence column, renumbers column 0 from
 * the new row downwards as 1-based text.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ListAppendRowHandler implements EventHandler<ActionEvent> {

	private ListViewEx listView;

	ListAppendRowHandler(final ListViewEx listView) {
		this.listView = listView;
	}

	@Override
	public final void handle(final ActionEvent event) {
		int index = listView.table.getSelectionModel().getSelectedIndex();

		// In an empty model the index stays -1, so selection and numbering then target row 0,
		// which gets "1".
		if (index == -1) {
			if (listView.model.getRows().size() > 0) {
				index = listView.model.getRows().size() - 1;
			}
		}

		this.listView.model.insertRow(index, true);
		listView.getSelectionModel().select((index + 1));

		if (listView.model.hasSequenceColumn()) {
			// Example: anchor 2 gives the new row at index 3 the text "4", then rows 4 onwards get
			// 5, 6 and so on.
			listView.model.setValue((index + 1), 0, (index + 2) + "");

			if (index != listView.model.getRows().size()) {
				for (int i = index + 2; i < listView.model.getRows().size(); i++) {
					listView.model.setValue(i, 0, (i + 1) + "");
				}
			}
		}
	}
}
