package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * Extra listener for the same dialog type, with identical accept-all behaviour.
 */
final class CountersignTimerDialogGridListenerCopy implements IEnGridListener {
	private impl_CountersignTimerDialog dialog = null;
	
	CountersignTimerDialogGridListenerCopy(impl_CountersignTimerDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Always true, so values typed into this grid are never rejected.
	 */
	public boolean fireValueChanging(int row, int column, Object newValue, Object oldValue, RefObject<String> resultRef) {
		return true;
	}
	
	public void fireValueChanged(int row, int column) {
	}
	
	@Override
	public boolean fireRowChanging(int row, boolean isDeleted, boolean isAddNew, boolean isInsertNew, boolean isCopyNew) {
		return true;
	}
	
	@Override
	public void fireRowChanged(int row, boolean isDeleted, boolean isAddNew, boolean isInsertNew, boolean isCopyNew) {
	}
	
	@Override
	public void fireFocusRowChanged(int newRow, int oldRow) {
	}
	
	public void fireButtonClicked(int row, int column) {
	}
}
