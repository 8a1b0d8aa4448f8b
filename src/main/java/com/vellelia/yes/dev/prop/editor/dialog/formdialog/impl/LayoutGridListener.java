/*
 * Mirrors a grid's row count into a NumberEditor: after any row change the editor gets the grid's
 * current count, while cell edits and row changes are always allowed and the other events do
 * nothing.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.design.basis.fxext.engrid.EnGridEx;
import com.vellelia.yes.dev.tools.NumberEditor;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * Keeps a count editor in step with its grid of rows (or columns) when rows are added or removed
 * in the grid.
 */
final class LayoutGridListener implements IEnGridListener {

	private impl_LayoutDialog dialog;
	private EnGridEx grid;
	private boolean isRow;
	private NumberEditor num;

	LayoutGridListener(impl_LayoutDialog dialog, EnGridEx grid, boolean isRow, NumberEditor num) {
		this.dialog = dialog;
		this.grid = grid;
		this.isRow = isRow;
		this.num = num;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue,
			RefObject<String> message) {
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int colIndex) {
	}

	/**
	 * Returning true lets every insert, removal or move go ahead, so the count is only synced
	 * afterwards in fireRowChanged.
	 */
	@Override
	public final boolean fireRowChanging(int rowIndex, boolean isInsert, boolean remove, boolean up, boolean down) {
		return true;
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean isInsert, boolean remove, boolean up, boolean down) {
		// The count is read after the change whatever its kind, so a move leaves it unchanged and
		// an insert into a three-row grid sets the editor to 4.
		this.num.setValue(this.grid.getModel().getRowCount());
	}

	@Override
	public final void fireFocusRowChanged(int oldRow, int newRow) {
	}

	@Override
	public final void fireButtonClicked(int rowIndex, int colIndex) {
	}
}
