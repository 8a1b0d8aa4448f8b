/*
 * Grid listener for impl_AssistanceNodeTimerDialog that approves every cell edit and every row
 * add, remove or move by returning true. It does nothing when told that a value, a row, the focus
 * or a button has changed.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

final class AssistanceNodeTimerDialogGridListener implements IEnGridListener {
	private impl_AssistanceNodeTimerDialog dialog = null;

	AssistanceNodeTimerDialogGridListener(impl_AssistanceNodeTimerDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Returning true lets the grid commit every edit; msg is left unset.
	 */
	public boolean fireValueChanging(int row, int column, Object oldValue, Object newValue,
			RefObject<String> msg) {
		return true;
	}

	public void fireValueChanged(int row, int column) {}

	/**
	 * Returning true lets the grid carry out each row insert, delete and up or down move without
	 * any check.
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
