/*
 * Action handler that moves the selected row one step down by swapping it with the next row in the
 * model's row list, keeping each row's stored row index and any sequence-column number tied to the
 * position rather than to the row.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Collections;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class ListMoveDownHandler implements EventHandler<javafx.event.ActionEvent> {
	private ListModel model;
	private ListViewEx listView;

	ListMoveDownHandler(final ListViewEx listView, final ListModel model) {
		this.listView = listView;
		this.model = model;
	}

	@Override
	public final void handle(final ActionEvent event) {
		final int index = listView.table.getSelectionModel().getSelectedIndex();
		if (index != -1) {
			// The last row and an empty selection are ignored.
			if (index < (model.getRowCount() - 1)) {

				// Sequence texts are exchanged by position, so the numbers keep counting upward:
				// positions showing "2" and "3" still show "2" and "3" after the swap.
				if (model.hasSequenceColumn()) {
					String curSeq = TypeConvertor.toString(model.getValue(index, 0));
					String nextSeq = TypeConvertor.toString(model.getValue(index + 1, 0));

					model.setValue(index, 0, nextSeq);
					model.setValue(index + 1, 0, curSeq);
				}

				ListRow row1 = model.getRow(index);
				ListRow row2 = model.getRow(index + 1);

				// Each ListRow's own index is exchanged too, so it agrees with the row's new place
				// in the list.
				final int rowIndex = row1.getRowIndex();
				row1.setRowIndex(row2.getRowIndex());
				row2.setRowIndex(rowIndex);
				Collections.swap(model.getRows(), index, (index + 1));
			}
		}
	}
}
