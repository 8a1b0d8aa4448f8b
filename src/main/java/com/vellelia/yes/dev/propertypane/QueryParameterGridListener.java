/*
 * Forwards edits of a grid model to the pane's callback. A cell change sends the changed column's
 * key with the cell's new value, and any row change sends the key "parameters" with a null value.
 * Every change is accepted, and nothing is reported when the pane has no callback.
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yes.fxwd.engrid.RefObject;

/**
 * Reports edits of the query's parameters grid (data types only, no buttons) to the pane's
 * callback.
 */
final class QueryParameterGridListener implements IEnGridListener {
	private QueryPropertyPane pane;
	private EnGridModel model;

	QueryParameterGridListener(QueryPropertyPane pane, EnGridModel model) {
		this.pane = pane;
		this.model = model;
	}

	@Override
	public boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> msg) {
		// Returning true lets every cell edit through unchecked.
		return true;
	}

	@Override
	public void fireValueChanged(int row, int col) {
		if (this.pane.callback != null) {
			this.pane.callback.callBack(this.model.getColumn(col).getKey(), this.model.getCell(row, col).getValue());
		}
	}

	@Override
	public void fireButtonClicked(int row, int col) {
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up,
			boolean down) {
		return true;
	}

	@Override
	public void fireRowChanged(int row, boolean insertRow, boolean deleteRow, boolean up, boolean down) {
		if (this.pane.callback != null) {
			// Insert, delete and moves all report the same key, so the callback never learns which
			// row changed.
			this.pane.callback.callBack("parameters", null);
		}
	}
}
