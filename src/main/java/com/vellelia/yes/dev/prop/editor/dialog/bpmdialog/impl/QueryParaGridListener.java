/*
 * Nothing here writes edits back to metadata: values stay only in the grid model, unlike
 * OperationGridListener, which copies each edit onto the row's user data.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * Parameter grid listener that allows every value and row change and does nothing on any event.
 */
final class QueryParaGridListener implements IEnGridListener {
	
	private impl_QueryParaCollectionDialog dialog; 

	QueryParaGridListener(impl_QueryParaCollectionDialog d) {
		this.dialog = d;
	}

	@Override
	public boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue, RefObject<String> msg) {
		// Returning true lets every edit through; msg is never set, so no message is raised.
		return true;
	}

	@Override
	public void fireValueChanged(int rowIndex, int colIndex) {
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean isUp, boolean down) {
		return true;
	}

	/**
	 * Unlike QueryGridListener, new rows get no user data from this listener.
	 */
	@Override
	public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean isUp, boolean down) {
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
		
	}
	
	/**
	 * Button clicks in any column do nothing here.
	 */
	public void fireButtonClicked(int rowIndex, int colIndex) {
		
	}
}
