/*
 * Grid listener for impl_AuditNodeTimerDialog that accepts every cell edit and every row change by
 * returning true. It ignores the value-changed, row-changed, focus-changed and button-clicked
 * notifications.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

final class AuditNodeTimerDialogGridListener implements IEnGridListener {
	private impl_AuditNodeTimerDialog dialog = null;

	AuditNodeTimerDialogGridListener(impl_AuditNodeTimerDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Returning true lets the grid commit every edit without a message in msg.
	 */
	public boolean fireValueChanging(int row, int column, Object oldValue, Object newValue,
			RefObject<String> msg) {
		return true;
	}

	public void fireValueChanged(int row, int column) {}

	/**
	 * Always true, so the grid adds, removes or moves a row with no veto, whichever of add,
	 * remove, up or down is set.
	 */
	@Override
	public boolean fireRowChanging(int row, boolean add,
			boolean remove, boolean up, boolean down) {
		return true;
	}

	@Override
	public void fireRowChanged(int row, boolean add, boolean remove, boolean up,
			boolean down) {}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {}

	public void fireButtonClicked(int row, int column) {}
}
