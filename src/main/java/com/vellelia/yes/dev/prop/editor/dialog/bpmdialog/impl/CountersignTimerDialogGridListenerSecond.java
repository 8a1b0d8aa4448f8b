/*
 * Lets a grid report value edits, row changes, focus moves and button clicks; the two veto queries
 * always answer true and the other callbacks are empty, so results never depend on earlier calls.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * Third listener for the same dialog type, again accepting everything.
 */
final class CountersignTimerDialogGridListenerSecond implements IEnGridListener {
	/**
	 * Set only by the constructor; no method here reads it.
	 */
	private impl_CountersignTimerDialog dialog = null;

	CountersignTimerDialogGridListenerSecond(impl_CountersignTimerDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Always true, so no value edit is refused.
	 */
	public boolean fireValueChanging(int row, int column, Object oldValue, Object newValue,
			RefObject<String> msg) {
		return true;
	}

	public void fireValueChanged(int row, int column) {}

	@Override
	public boolean fireRowChanging(int row, boolean add,
			boolean remove, boolean up, boolean down) {
		// Row additions, removals and moves are all permitted, regardless of the flag values.
		return true;
	}

	@Override
	public void fireRowChanged(int row, boolean add, boolean remove, boolean up,
			boolean down) {}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {}

	public void fireButtonClicked(int row, int column) {}
}
