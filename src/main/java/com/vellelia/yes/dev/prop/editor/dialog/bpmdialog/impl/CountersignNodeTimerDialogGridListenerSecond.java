package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * Third listener for the same dialog type, again accepting everything.
 */
final class CountersignNodeTimerDialogGridListenerSecond implements IEnGridListener {
	private impl_CountersignNodeTimerDialog dialog = null;

	CountersignNodeTimerDialogGridListenerSecond(impl_CountersignNodeTimerDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Always true, so no value edit is refused.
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
