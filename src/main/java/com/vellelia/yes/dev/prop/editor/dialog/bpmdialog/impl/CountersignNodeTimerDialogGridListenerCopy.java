/*
 * Grid listener tied to impl_CountersignNodeTimerDialog that returns true from both veto hooks, so
 * the grid commits every edit and row change. The notification methods have empty bodies and react
 * to nothing.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

final class CountersignNodeTimerDialogGridListenerCopy implements IEnGridListener {
	private impl_CountersignNodeTimerDialog dialog = null;
	
	CountersignNodeTimerDialogGridListenerCopy(impl_CountersignNodeTimerDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Returning true accepts the new value whatever the row, column or old value, and msg stays
	 * unset.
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
