package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * Grid listener that accepts every value and row change; the stored dialog is never read.
 */
final class CountersignNodeTimerDialogGridListener implements IEnGridListener {
	private impl_CountersignNodeTimerDialog dialog = null;

	CountersignNodeTimerDialogGridListener(impl_CountersignNodeTimerDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Returning true lets every edit commit, leaving resultRef untouched.
	 */
	public boolean fireValueChanging(int row, int column, Object newValue, Object oldValue,
			RefObject<String> resultRef) {
		return true;
	}

	public void fireValueChanged(int row, int column) {}

	@Override
	public boolean fireRowChanging(int row, boolean isDeleted,
			boolean isAddNew, boolean isInsertNew, boolean isCopyNew) {
		return true;
	}

	@Override
	public void fireRowChanged(int row, boolean isDeleted, boolean isAddNew, boolean isInsertNew,
			boolean isCopyNew) {}

	@Override
	public void fireFocusRowChanged(int newRow, int oldRow) {}

	public void fireButtonClicked(int row, int column) {}
}
