/*
 * Handles the grid of the dialog's chosen list, where only button clicks act and every value or
 * row change is accepted without further action. A click in the delete column drops the row's key,
 * read from column 0, from the dialog's keys and then removes the row, so keys and rows stay
 * matched.
 */
package com.vellelia.yes.dev.permissionfilter.tools;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * The chosen list of the search dialog: the delete button of a row removes it and its key.
 */
final class SearchListGridListener implements IEnGridListener {

	private SearchListDialog dialog;

	private EnGridModel model;

	SearchListGridListener(SearchListDialog dialog, EnGridModel model) {
		this.dialog = dialog;
		this.model = model;
	}

	@Override
	public final boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> msg) {
		return true;
	}

	@Override
	public final void fireValueChanged(int row, int col) {
	}

	@Override
	public final void fireButtonClicked(int row, int col) {
		// Other button columns are ignored.
		if (!"delete".equals(this.model.getColumn(col).getKey())) {
			return;
		}
		// The key is read before removeRow, because afterwards the index would point at another
		// row.
		this.dialog.keys.remove(TypeConvertor.toString(this.model.getValue(row, 0)));
		this.dialog.gridList.removeRow(row);
	}

	@Override
	public final void fireFocusRowChanged(int oldRow, int newRow) {
	}

	@Override
	public final boolean fireRowChanging(int row, boolean isNewRow, boolean remove, boolean up,
			boolean down) {
		return true;
	}

	@Override
	public final void fireRowChanged(int row, boolean isNewRow, boolean remove, boolean up,
			boolean down) {
	}
}
