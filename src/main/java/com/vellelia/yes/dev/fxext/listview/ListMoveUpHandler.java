/*
 * Action handler that moves the selected row one step up by swapping it with the previous row in
 * the model's row list, keeping each row's stored row index and any sequence-column number tied to
 * the position rather than to the row.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Collections;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ListMoveUpHandler implements EventHandler<javafx.event.ActionEvent> {
	private ListModel model;
	private ListViewEx listView;

	ListMoveUpHandler(final ListViewEx listView, final ListModel model) {
		this.listView = listView;
		this.model = model;
	}

	@Override
	public final void handle(final ActionEvent event) {
		final int index = listView.table.getSelectionModel().getSelectedIndex();
		if (index != -1) {
			// The first row and an empty selection are ignored.
			if (index > 0) {

				// Sequence texts are exchanged by position, so positions showing "3" and "4" still
				// show "3" and "4" after the move.
				if (model.hasSequenceColumn()) {
					String curSeq = TypeConvertor.toString(model.getValue(index, 0));
					String preSeq = TypeConvertor.toString(model.getValue(index - 1, 0));

					model.setValue(index, 0, preSeq);
					model.setValue(index - 1, 0, curSeq);
				}

				ListRow row1 = model.getRow(index);
				ListRow row2 = model.getRow(index - 1);

				// The two ListRow objects also trade their row indexes to match their new places.
				final int rowIndex = row1.getRowIndex();
				row1.setRowIndex(row2.getRowIndex());
				row2.setRowIndex(rowIndex);
				Collections.swap(model.getRows(), index, index - 1);
			}
		}
	}
}
