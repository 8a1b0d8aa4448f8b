/*
 * Inserts a row below the selected row, or below the last row when nothing is selected, in the
 * model passed in rather than the list view's own model, then selects the new row and renumbers
 * column 0.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ListInsertAfterHandler implements EventHandler<ActionEvent> {
	private ListModel model;
	private ListViewEx listView;

	ListInsertAfterHandler(final ListViewEx listView, final ListModel model) {
		this.listView = listView;
		this.model = model;
	}

	@Override
	public final void handle(final ActionEvent event) {
		int index = listView.table.getSelectionModel().getSelectedIndex();

		if (index == -1) {
			if (model.getRows().size() > 0) {
				index = model.getRows().size() - 1;
			}
		}

		model.insertRow(index, true);
		listView.getSelectionModel().select((index + 1));

		if (model.hasSequenceColumn()) {
			model.setValue((index + 1), 0, (index + 2) + "");

			// Rows after the new one get their position plus one, e.g. selection 0 in three rows
			// gives the new row 1 the text "2" and rows 2 and 3 the texts "3" and "4".
			if (index != model.getRows().size()) {
				for (int i = index + 2; i < model.getRows().size(); i++) {
					model.setValue(i, 0, (i + 1) + "");
				}
			}
		}
	}
}
