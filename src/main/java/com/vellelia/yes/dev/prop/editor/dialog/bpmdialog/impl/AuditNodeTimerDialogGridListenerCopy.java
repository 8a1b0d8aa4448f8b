package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * Second listener for the same dialog type, with the same accept-all behaviour as the first.
 */
final class AuditNodeTimerDialogGridListenerCopy implements IEnGridListener {
	private impl_AuditNodeTimerDialog dialog = null;
	
	AuditNodeTimerDialogGridListenerCopy(impl_AuditNodeTimerDialog dialog) {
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
