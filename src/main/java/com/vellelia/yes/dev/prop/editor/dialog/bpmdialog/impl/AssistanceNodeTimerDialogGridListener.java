package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * Grid listener that accepts every value and row change and ignores all other grid events; the
 * stored dialog is never read here.
 */
final class AssistanceNodeTimerDialogGridListener implements IEnGridListener {
	private impl_AssistanceNodeTimerDialog dialog = null;

	AssistanceNodeTimerDialogGridListener(impl_AssistanceNodeTimerDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Returning true lets the grid commit every edit; resultRef is left unset.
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
