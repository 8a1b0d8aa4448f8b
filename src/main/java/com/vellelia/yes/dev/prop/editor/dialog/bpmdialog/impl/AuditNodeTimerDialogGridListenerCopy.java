/*
 * Grid listener bound to impl_AuditNodeTimerDialog that approves every edit and row change by
 * returning true. Its four notification callbacks have empty bodies, so nothing changes after an
 * edit, a row change, a focus move or a button click.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

final class AuditNodeTimerDialogGridListenerCopy implements IEnGridListener {
	private impl_AuditNodeTimerDialog dialog = null;
	
	AuditNodeTimerDialogGridListenerCopy(impl_AuditNodeTimerDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Returning true lets every cell edit commit and leaves msg untouched, so the grid has no
	 * message to show.
	 */
	public boolean fireValueChanging(int row, int column, Object oldValue, Object newValue, RefObject<String> msg) {
		return true;
	}
	
	public void fireValueChanged(int row, int column) {
	}
	
	@Override
	public boolean fireRowChanging(int row, boolean add, boolean remove, boolean up, boolean down) {
		return true;
	}
	
	@Override
	public void fireRowChanged(int row, boolean add, boolean remove, boolean up, boolean down) {
	}
	
	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
	}
	
	public void fireButtonClicked(int row, int column) {
	}
}
